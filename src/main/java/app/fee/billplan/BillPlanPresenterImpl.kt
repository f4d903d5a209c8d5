/*
 * Subscribes to the bill plan model's two Observables and passes each outcome to the view as a
 * result/error pair. Exactly one of the two arguments is non-null. Every subscription is
 * registered with rxManager. Network and request failures are reported the same way, so the view
 * cannot tell them apart from the callback alone.
 */
package app.fee.billplan

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity
import lib.business.base.net.exception.ApiException

class BillPlanPresenterImpl : BillPlanContract.BillPlanPresenter() {
    override fun loadBillPlanList(planId: Long, parkGuid: String?, type: Int) {
        rxManager.add(model.getBillPlanList(planId, parkGuid, type)
                .subscribe(object : ResponseSubscriber<BillPlanListEntity.response>(AppGlobal.application, view) {
                    // Both error paths deliver a null result with the exception first and hide the
                    // loading indicator after.
                    override fun handleNetworkError(ex: ApiException) {
                        view.onBillPlanListResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onBillPlanListResult(null, ex)
                        view.hideLoading()
                    }

                    // On success the loading indicator is hidden before the result is delivered,
                    // the reverse of the error order. So a loader the view shows inside its
                    // success callback stays visible, while one shown inside an error callback is
                    // hidden right after.
                    override fun onSuccess(response: BillPlanListEntity.response) {
                        view.hideLoading()
                        view.onBillPlanListResult(response, null)
                    }
                })
        )
    }

    override fun loadUserRoles() {
        rxManager.add(model.getUserRoles()
                .subscribe(object : ResponseSubscriber<UserInfo.UserRoleType>(AppGlobal.application, view) {
                    override fun handleNetworkError(ex: ApiException) {
                        view.onUserRolesResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onUserRolesResult(null, ex)
                        view.hideLoading()
                    }

                    // Follows the same order as the plan list: hide loading, then deliver the role
                    // type with a null error.
                    override fun onSuccess(type: UserInfo.UserRoleType) {
                        view.hideLoading()
                        view.onUserRolesResult(type,null)
                    }
                })
        )
    }
}
