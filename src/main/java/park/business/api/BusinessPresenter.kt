/*
 * Runs the main screen's role and logout requests. Each subscription is handed to rxManager, and
 * every outcome, success or either kind of failure, becomes exactly one view callback.
 */
package park.business.api

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.UserInfo
import lib.business.base.net.exception.ApiException

/** The main screen's presenter. */
class BusinessPresenter : BasePresenter<BusinessContract.View, BusinessRepository>() {

    /**
     * On success the view gets the server's role type; on a request or network failure it gets
     * AppGlobal.userMode with the exception.
     */
    fun loadRoleType() {
        rxManager.add(mRepository.getCurrentUserRoleType2().subscribe(object : ResponseSubscriber<UserInfo.UserRoleType>(AppGlobal.application, mView) {
            override fun onSuccess(response: UserInfo.UserRoleType) {
                mView.onRoleTypeResult(response.type, null)
            }

            override fun handleRequestError(ex: ApiException) {
                mView.onRoleTypeResult(AppGlobal.userMode, ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.onRoleTypeResult(AppGlobal.userMode, ex)
            }
        }))
    }

    /** The user's own logout: the server forgets the token, then the view clears the session. */
    fun logout() {
        // The loading indicator is shown before subscribing and hidden on every outcome.
        mView.showLoading()
        rxManager.add(mRepository.logout().subscribe(object : ResponseSubscriber<DataResponse<*>>(AppGlobal.application, mView) {
            override fun onSuccess(response: DataResponse<*>) {
                mView.hideLoading()
                // Success, request error and network error all end the same way, so the view goes
                // on with the logout even when the request failed.
                mView.onLogoutResult()
            }

            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                mView.onLogoutResult()
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.onLogoutResult()
            }
        }))
    }
}
