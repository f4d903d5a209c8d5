/*
 * Loads one news item's detail: it shows loading, subscribes to the model's Observable with a
 * ResponseSubscriber, and routes success or either error kind to showDetail before hiding loading.
 */
package news.detail

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.news.NewDetailEntity

class NewDetailPresenterImpl : NewDetailContract.NewDetailPresenter() {
    override fun requestNewDetail(newsId: Long) {
        view.showLoading()
        val subscription = model.fetchNewDetail(newsId)
                .subscribe(object : ResponseSubscriber<NewDetailEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: NewDetailEntity.response) {
                        // Passes the response's data field, not the wrapper, with no error.
                        view.showDetail(response.data, null)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        // Request and network errors are reported identically; the view gets no
                        // data and the exception.
                        view.showDetail(null, ex)
                        view.hideLoading()
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.showDetail(null, ex)
                        view.hideLoading()
                    }
                })
        rxManager.add(subscription)
    }

}
