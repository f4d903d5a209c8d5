package news.list

import app.fee.api.FeeDataApi
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import rx.Observable

class NewListModelImpl : NewListContract.NewListModel() {
    override fun fetchBanner(): Observable<NewBannerListEntity.response> {
        // Banners use getNewObservable, unlike the list and detail calls, which use
        // getNewObservable1.
        val observable = (FeeDataCenter.instance.apiService as FeeDataApi).newBanners
        return getNewObservable(observable)
    }

    override fun fetchNewList(goodNewsType: Int, pageNum: Int): Observable<NewListEntity.response> {
        val observable = (FeeDataCenter.instance.apiService as FeeDataApi)
                .queryGoodNews(goodNewsType, pageNum, 10)
        return getNewObservable1(observable)
    }
}
