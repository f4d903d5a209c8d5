/*
 * Drives the cooperation screen: each method starts a call through repo and subscribes with a
 * ResponseSubscriber built from the application and the view. Every outcome ends in one view
 * callback. A null argument there means success, and network and request failures both pass their
 * ApiException, so the view tells outcomes apart by null alone. Each subscription goes to
 * rxManager once subscribe returns.
 */
package fee.ui.setting.cooperation

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse

class CoopBackPresenter : CoopContract.CoopPresenterBase(){

    /**
     * Loading is shown before the fetch and hidden in every callback. The response body is
     * discarded, so onLoadResult only learns whether the call failed.
     */
    override fun loadCoopInfo() {
        view.showLoading()
        val subscription = repo.fetchByPushId().subscribe(
            object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
                override fun onSuccess(login: SimpleResponse) {
                    view.hideLoading()
                    view.onLoadResult(null)
                }

                override fun handleNetworkError(ex: ApiException) {
                    view.hideLoading()
                    view.onLoadResult(ex)
                }

                override fun handleRequestError(ex: ApiException) {
                    view.hideLoading()
                    view.onLoadResult(ex)
                }
            }
        )
        rxManager.add(subscription)
    }

    override fun submitCoopBack(
        cityId: Int,
        city: String,
        parkName: String,
        sum: Long,
        mobile: String,
        contact: String,
        contactType: String,
        address: String
    ) {
        // The callbacks call onSubmitResult before hideLoading, the reverse of the order in
        // loadCoopInfo. A null argument means the submission succeeded.
        val subscription = repo.submitCoopBack(cityId,city,parkName,sum,mobile,contact,contactType,address).subscribe(
            object : ResponseSubscriber<SimpleResponse?>(AppGlobal.application, view){
                override fun onSuccess(response: SimpleResponse?) {
                    view.onSubmitResult(null)
                    view.hideLoading()
                }

                override fun handleNetworkError(ex: ApiException) {
                    view.onSubmitResult(ex)
                    view.hideLoading()
                }

                override fun handleRequestError(ex: ApiException) {
                    view.onSubmitResult(ex)
                    view.hideLoading()
                }

            }
        )
        rxManager.add(subscription)
    }
}
