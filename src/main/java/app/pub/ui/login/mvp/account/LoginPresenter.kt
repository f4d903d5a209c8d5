/*
 * Runs the login screen's two requests through LoginRepository. Each shows loading, subscribes
 * through rxManager and hides loading on every outcome before telling the view. After a successful
 * login, the session data, user name and password are stored and the elapsed-time base is reset.
 */
package app.pub.ui.login.mvp.account

import android.os.SystemClock
import app.fee.config.AppGlobal
import app.fee.config.PrefStore
import app.fee.config.UserSession
import app.login.account.LoginRepository
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.ResLogin1
import lib.business.base.net.exception.ApiException

/** Password or SMS-code login; a login is saved before the view hears of it. */
class LoginPresenter : BasePresenter<LoginContract.View, LoginRepository>() {

    fun sendSmsCode(mobile: String, scene: Int) {
        mView.showLoading()
        val subscriber = object : ResponseSubscriber<SimpleResponse?>(AppGlobal.application, mView) {
            override fun onSuccess(response: SimpleResponse?) {
                mView.hideLoading()
                mView.onSmsCodeSent()
            }

            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                // SMS failures go to onMessage with the error text rather than onLoginResult, so a
                // failed code request never reads as a failed login.
                mView.onMessage(ex.message)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.onMessage(ex.message)
            }
        }
        rxManager.add(mRepository.sendSms(mobile, scene).subscribe(subscriber))
    }

    /** type "1": user name and password; "2": mobile and SMS code. */
    fun login(userName: String, password: String, type: String) {
        mView.showLoading()
        val subscriber = object : ResponseSubscriber<ResLogin1.response>(AppGlobal.application, mView) {
            override fun onSuccess(login: ResLogin1.response) {
                mView.hideLoading()
                // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                // changes, so it gives a steady time base.
                AppGlobal.elapsedBase = SystemClock.elapsedRealtime()
                UserSession.getInstance().setLoginInfo(login.data)
                PrefStore.getInstance().setUserName(userName)
                UserSession.getInstance().setPassword(password)
                mView.onLoginResult(null)
            }

            override fun handleRequestError(ex: ApiException) {
                // Server refusals and network errors both reach onLoginResult with the exception,
                // so the view handles them in one place.
                mView.hideLoading()
                mView.onLoginResult(ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                mView.onLoginResult(ex)
            }
        }
        rxManager.add(mRepository.login(userName, password, type).subscribe(subscriber))
    }
}
