/*
 * Submits an invite code for checking by showing loading, subscribing to the repository's
 * checkInviteCode and reporting the outcome through mView. Every outcome hides loading before it
 * reports.
 */
package app.login.invite

import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ResponseSubscriber
import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException

class InviteCodePresenter : InvitePresenterBase() {
    override fun submitInviteCode(inviteCode: String) {
        mView.showLoading()
        val subscriber: ResponseSubscriber<DataResponse<*>> = object :ResponseSubscriber<DataResponse<*>>(AppGlobal.application, mView) {
            override fun onSuccess(login: DataResponse<*>) {
                mView.hideLoading()
                // Success is signalled by calling showError with null, the same view call the
                // error handlers make with the exception.
                mView.showError(null)
            }

            // Request errors and network errors are handled identically.
            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }
        }
        val subscription = mRepository.checkInviteCode(inviteCode).subscribe(subscriber)
        // Kept in rxManager so the request is tracked alongside the presenter's other
        // subscriptions.
        rxManager.add(subscription)
    }
}
