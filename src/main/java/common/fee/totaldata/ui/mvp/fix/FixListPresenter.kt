/*
 * Runs the repair list, urge and rating requests and hands each outcome to the FixContract view.
 * Every subscription is added to rxManager. Success maps to a null error, and both network and
 * request errors go to the same callback with the exception.
 */
package common.fee.totaldata.ui.mvp.fix

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import lib.business.base.net.exception.ApiException

class FixListPresenter : BasePresenter<FixContract.Callback, FixListModel>() {

    /** isComplete null lists all orders, false the unfinished, true the finished ones. */
    fun loadFixList(pageNum: Int, isComplete: Boolean?) {
        rxManager.add(model.listOrders(pageNum, isComplete)
                .subscribe(object : ResponseSubscriber<FixListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: FixListEntity.response) {
                        // Passes the response's data field, not the response itself; the loading
                        // dialog is hidden on every outcome of this request.
                        view.onFixListResult(response.data, null)
                        view.hideLoading()
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.onFixListResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onFixListResult(null, ex)
                        view.hideLoading()
                    }
                }))
    }

    /**
     * Unlike loadFixList, this and submitEvaluation do not call hideLoading; the view gets only
     * the result callback.
     */
    fun urgeRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String) {
        rxManager.add(model.submitRepair(parkName, phone, repairNo, repairPeopleName)
                .subscribe(object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
                    override fun onSuccess(response: SimpleResponse) {
                        view.onOperationResult(null)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.onOperationResult(ex)
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onOperationResult(ex)
                    }
                }))
    }

    /**
     * The score and the submitting user's id and name go to the model as given, with no range
     * check here.
     */
    fun submitEvaluation(feedback: String, repairOrderId: Long, serviceScore: Int, submitUserId: Long, submitUserName: String) {
        rxManager.add(model.submitEvaluation(feedback, repairOrderId, serviceScore, submitUserId, submitUserName)
                .subscribe(object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
                    override fun onSuccess(response: SimpleResponse) {
                        view.onFixStatusChanged(null)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.onFixStatusChanged(ex)
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onFixStatusChanged(ex)
                    }
                }))
    }
}
