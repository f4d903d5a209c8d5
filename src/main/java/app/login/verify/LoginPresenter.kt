/*
 * Drives two calls, sending an SMS code and trial login, each by showing loading, subscribing to
 * the repository and reporting to mView. On login success it also records session state globally
 * before telling the view. Both subscriptions go into rxManager, and each callback hides loading
 * first.
 */
package app.login.verify

import android.os.SystemClock
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.ResLogin1
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import lib.business.base.net.exception.ApiException

class LoginPresenter : VerifyPresenterBase() {
    override fun sendSms(mobile: String, scene: Int) {
        mView.showLoading()
        val subscriber: ResponseSubscriber<SimpleResponse> = object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, mView) {
            override fun onSuccess(login: SimpleResponse) {
                mView.hideLoading()
                // onSmsSent is the only success path in this file that does not go through
                // showError.
                mView.onSmsSent()
            }

            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }
        }
        val subscription = mRepository.sendSms(mobile, scene).subscribe(subscriber)
        rxManager.add(subscription)
    }

    override fun login(deviceNo: String, inviteCode: String?, mobile: String, smCode: String) {
        mView.showLoading()
        val subscriber: ResponseSubscriber<ResLogin1.response> = object          : ResponseSubscriber<ResLogin1.response>(AppGlobal.application, mView) {
            override fun onSuccess(login: ResLogin1.response) {
                val data = login.data
                mView.hideLoading()
                //这里做一些全局的初始化工作
                AppGlobal.elapsedBase = SystemClock.elapsedRealtime()
                UserSession.getInstance().setLoginInfo(data)
                // As in the invite flow, passing null to showError marks success.
                mView.showError(null)
            }

            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.showError(ex)
            }
        }
        val subscription = mRepository.login(deviceNo, inviteCode, mobile, smCode).subscribe(subscriber)
        // Tracked in rxManager together with the sendSms subscription.
        rxManager.add(subscription)
    }
}
