/*
 * Connects the fix-order view to FixOrderModel. Each public method asks the model for an
 * Observable and subscribes a ResponseSubscriber built from AppGlobal.application and the view. It
 * registers that subscription with rxManager. Each callback reports back to the view one way.
 * Success passes the data with a null error, and a network or request failure passes null data
 * with the ApiException. Every path also calls hideLoading. Only submitEvaluation and submitRepair
 * call showLoading themselves; the three load methods only hide it.
 */
package fix.order.presenter

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixDetailEntity
import com.lanvalor.busineeslib.network.bean.fix.FixOrderDetailEntity
import lib.business.base.net.exception.ApiException

class FixOrderPresenter: FixOrderContract.FixOrderPresenterBase(){

    override fun submitEvaluation(feedback: String,
                                  repairOrderId: Long, serviceScore: Int, submitUserId: Long,
                                  submitUserName: String) {

        // The indicator is shown before subscribing; each of the three callbacks below hides it
        // again.
        view.showLoading()
        // The subscription is handed to rxManager.
        rxManager.add(model
                .submitEvaluation(feedback, repairOrderId, serviceScore, submitUserId, submitUserName)
                .subscribe(object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
                    // Success reaches the view only as showError(null), so a null argument is the
                    // one signal that the evaluation went through.
                    override fun onSuccess(login: SimpleResponse) {
                        view.showError(null)
                        view.hideLoading()
                    }
                    // Network and request failures are handled identically, both passing the
                    // ApiException to showError.
                    override fun handleNetworkError(ex: ApiException) {
                        view.showError(ex)
                        view.hideLoading()
                    }
                    override fun handleRequestError(ex: ApiException) {
                        view.showError(ex)
                        view.hideLoading()
                    }
                }))
    }

    /**
     * No showLoading here, although every callback calls hideLoading.
     */
    override fun loadOrderDetail(orderId: String) {
        rxManager.add(model
                .getOrderDetail(orderId)
                .subscribe(object : ResponseSubscriber<DetailListEntity.response>(AppGlobal.application, view) {
                    // The whole response is handed over with a null error; the failure paths send
                    // null with the exception instead.
                    override fun onSuccess(response: DetailListEntity.response) {
                        view.showOrderDetail(response,null)
                        view.hideLoading()
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.showOrderDetail(null,ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.showOrderDetail(null,ex)
                        view.hideLoading()
                    }
                }))
    }

    override fun loadFixOrderDetail(orderId: String) {
        rxManager.add(model
                .getFixOrderDetail(orderId)
                .subscribe(object : ResponseSubscriber<FixOrderDetailEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: FixOrderDetailEntity.response) {
                        // Only response.data reaches the view here, whereas loadOrderDetail passes
                        // the whole response.
                        view.showFixOrderDetail(response.data,null)
                        view.hideLoading()
                    }

                    // Failures send null data plus the exception through the same
                    // showFixOrderDetail call used for success.
                    override fun handleNetworkError(ex: ApiException) {
                        view.showFixOrderDetail(null,ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.showFixOrderDetail(null,ex)
                        view.hideLoading()
                    }

                }))
    }

    override fun loadFixDetail(orderId: String) {

        rxManager.add(model
                .getFixDetail(orderId)
                .subscribe(object : ResponseSubscriber<FixDetailEntity.response>(AppGlobal.application, view) {
                    // As in loadFixOrderDetail, only response.data reaches the view, not the whole
                    // response.
                    override fun onSuccess(response: FixDetailEntity.response) {
                        view.showFixDetail(response.data,null)
                        view.hideLoading()
                    }
                    override fun handleNetworkError(ex: ApiException) {
                        view.showFixDetail(null,ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.showFixDetail(null, ex)
                        view.hideLoading()
                    }

                }))
    }

    /**
     * The repair outcome arrives through one onRepairResult callback, with null meaning success
     * and an ApiException meaning either kind of failure.
     */
    override fun submitRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String) {

        view.showLoading()
        rxManager.add(model
                .submitRepair(parkName, phone, repairNo, repairPeopleName)
                .subscribe(object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
                    override fun onSuccess(login: SimpleResponse) {
                        // Here hideLoading runs before the result callback, the reverse of the
                        // order used in the other methods.
                        view.hideLoading()
                        view.onRepairResult(null)
                    }
                    // Network and request errors take the same path, so the view cannot tell them
                    // apart except through the exception itself.
                    override fun handleNetworkError(ex: ApiException) {
                        view.hideLoading()
                        view.onRepairResult(ex)
                    }
                    override fun handleRequestError(ex: ApiException) {
                        view.hideLoading()
                        view.onRepairResult(ex)
                    }
                }))
    }
}
