/*
 * Phone binding and password change for the settings screens. The view calls PwdAndPhonePresenter,
 * which takes a request Observable from PwdAndPhoneModel and subscribes to it through the shared
 * call helper. Each model method fills the common parameters, signs the request, serialises it
 * with toJsonBody and passes it through applyRxSchedulers. Binding takes two steps: sendSms
 * requests a code for the bind scene, then bindMobile sends the mobile with that code under the
 * same scene. Every subscription is added to rxManager.
 */
package app.fee.setting

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.UpdatePwdBack
import com.lanvalor.busineeslib.network.bean.SendSmsRes
import lib.business.base.net.exception.ApiException
import rx.Observable

/** Binding or changing the phone with an SMS code, and setting the password. */
interface PwdAndPhoneContract {
    interface View : ViewContract {
        fun onSmsCodeSent()

        /** The phone now bound, or null after a password change. */
        fun onSaved(mobile: String?)
    }
}

class PwdAndPhoneModel : BaseModel() {
    /** The SMS scene of binding a phone (0 login, 1 forgotten password). */
    private val sceneBind = 2

    fun sendSms(mobile: String): Observable<SimpleResponse> {
        // mobile and scene are set before signRequest, so it receives the completed request.
        val request = fillCommonParams(SendSmsRes.request()).apply { this.mobile = mobile; scene = sceneBind }
        // The code is requested through the shared PubDataCenter API, while binding and password
        // calls go through FeeSettingCenter.
        return applyRxSchedulers(PubDataCenter.getInstance().apiService.sendSm(toJsonBody(signRequest(request))))
    }

    fun bindMobile(mobile: String, code: String): Observable<SimpleResponse> {
        // The SMS request type is reused with the code added, and scene stays sceneBind, the same
        // scene sendSms used.
        val request = fillCommonParams(SendSmsRes.request()).apply { this.mobile = mobile; this.code = code; scene = sceneBind }
        return applyRxSchedulers(FeeSettingCenter.instance.apiService.bindMobile(toJsonBody(signRequest(request))))
    }

    /**
     * All three passwords go to the server as given, and nothing here checks that newPassword
     * equals confirmPassword.
     */
    fun updatePwd(oldPassword: String, newPassword: String, confirmPassword: String): Observable<UpdatePwdBack.response> {
        val request = fillCommonParams(UpdatePwdBack.request()).apply {
            this.oldPassword = oldPassword
            this.newPassword = newPassword
            this.confirmPassword = confirmPassword
        }
        return applyRxSchedulers(FeeSettingCenter.instance.apiService.updatePwd(toJsonBody(signRequest(request))))
    }
}

class PwdAndPhonePresenter : BasePresenter<PwdAndPhoneContract.View, PwdAndPhoneModel>() {
    /**
     * onSmsCodeSent fires only on success, and failures go to ResponseSubscriber's own error
     * handling.
     */
    fun sendSms(mobile: String) = call(model.sendSms(mobile)) { mView.onSmsCodeSent() }

    /**
     * The submitted mobile goes to onSaved, so the view can show the newly bound number without
     * another request.
     */
    fun bindMobile(mobile: String, code: String) = call(model.bindMobile(mobile, code)) { mView.onSaved(mobile) }

    fun setPassword(oldPassword: String, newPassword: String, confirmPassword: String) =
        call(model.updatePwd(oldPassword, newPassword, confirmPassword)) { mView.onSaved(null) }

    /** Loading while the request runs; a refusal is shown as the server's message. */
    private fun <T> call(request: Observable<T>, done: () -> Unit) {
        // Loading is shown before subscribing, so every path below hides it: success and both
        // error kinds.
        mView.showLoading()
        rxManager.add(request.subscribe(object : ResponseSubscriber<T>(AppGlobal.application, mView) {
            override fun onSuccess(result: T) {
                mView.hideLoading()
                done()
            }

            override fun handleRequestError(ex: ApiException) {
                mView.hideLoading()
                // The spinner is already gone when the base handler reports the error.
                super.handleRequestError(ex)
            }

            override fun handleNetworkError(ex: ApiException) {
                mView.hideLoading()
                super.handleNetworkError(ex)
            }
        }))
    }
}
