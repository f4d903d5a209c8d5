/*
 * Requests one page of news of newType from the fee API, with RecyclerViewHelper.PAGE_SIZE items
 * per page, wrapped by applyRxSchedulersWithBase.
 */
package app.news

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import rx.Observable

class NewsListModel : BaseModel() {
    fun fetchNewsList(newType: Int, pageNum: Int): Observable<NewListEntity.response> =
        applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.queryNews(newType, pageNum, RecyclerViewHelper.PAGE_SIZE))
}
