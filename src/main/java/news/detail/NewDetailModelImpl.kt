package news.detail

import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.network.bean.news.NewDetailEntity
import rx.Observable

class NewDetailModelImpl : NewDetailContract.NewDetailModel() {
    //获取资讯详情
    override fun fetchNewDetail(newsId: Long): Observable<NewDetailEntity.response> {
        // Wrapped with applyRxSchedulersWithBase, the same wrapper the news list uses.
        return applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.getNewsDetail(newsId))
    }
}
