/*
 * Defines the news-detail contract: a model yielding an Observable detail response per news id, a
 * presenter typed over this view and model, and a view receiving the outcome.
 */
package news.detail

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.news.NewDetailEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

interface NewDetailContract {
    abstract class NewDetailModel : BaseModel() {
        abstract fun fetchNewDetail(newsId: Long): Observable<NewDetailEntity.response>
    }

    abstract class NewDetailPresenter : BasePresenter<NewDetailView, NewDetailModel>() {
        abstract fun requestNewDetail(newsId: Long)
    }

    interface NewDetailView : ViewContract {
        /**
         * The presenter passes null for whichever argument does not apply.
         */
        fun showDetail(response: NewDetailEntity.response?, ex: ApiException?)
    }
}
