/*
 * Loads one page of services for a park and forwards either response.data or the failure to the
 * view. The loading indicator is hidden on every outcome, and the subscription is added to
 * rxManager.
 */
package app.message

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import lib.business.base.net.exception.ApiException

class ServiceListPresenterImpl : ServiceListContract.ServiceListPresenter() {

    override fun loadPage(parkId: String, pageNum: Int) {
        val subscription = (model.fetchServiceList(parkId, pageNum)
                .subscribe(object : ResponseSubscriber<ServiceListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: ServiceListEntity.response) {
                        // Success delivers the data first and hides loading afterwards.
                        view.onServiceListResult(response.data, null)
                        view.hideLoading()
                    }

                    // Request and network errors are handled the same way: loading is hidden
                    // first, then the view gets null data along with the exception.
                    override fun handleRequestError(ex: ApiException) {
                        view.hideLoading()
                        view.onServiceListResult(null, ex)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.hideLoading()
                        view.onServiceListResult(null, ex)
                    }
                }))
        rxManager.add(subscription)
    }
}
