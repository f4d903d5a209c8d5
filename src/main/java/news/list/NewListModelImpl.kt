/*
 * Supplies the news list screen's data: banners and paged news lists, both fetched through the
 * shared API service and wrapped with the base class's scheduler helpers.
 */
package news.list

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import rx.Observable

class NewListModelImpl : NewListContract.NewListModel() {
    override fun fetchBanner(): Observable<NewBannerListEntity.response> {
        // Banners use applyRxSchedulers, unlike the list and detail calls, which use
        // applyRxSchedulersWithBase.
        return applyRxSchedulers(FeeDataCenter.instance.apiService.newBanners)
    }

    /**
     * Page size is fixed by RecyclerViewHelper.PAGE_SIZE; callers pick only the type and page
     * number.
     */
    override fun fetchNewList(goodNewsType: Int, pageNum: Int): Observable<NewListEntity.response> {
        return applyRxSchedulersWithBase(FeeDataCenter.instance.apiService
                .queryGoodNews(goodNewsType, pageNum, RecyclerViewHelper.PAGE_SIZE))
    }
}
