package news.detail

import app.fee.api.FeeDataApi
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.network.bean.news.NewDetailEntity
import rx.Observable

class NewDetailModelImpl : NewDetailContract.NewDetailModel() {
    //获取资讯详情
    override fun fetchNewDetail(newsId: Long): Observable<NewDetailEntity.response> {
        // The cast throws ClassCastException if apiService is not a FeeDataApi.
        val observable = (FeeDataCenter.instance.apiService as FeeDataApi).getNewsDetail(newsId)
        // Wrapped with getNewObservable1, the same wrapper the news list uses.
        return getNewObservable1(observable)
    }
}
