/*
 * The second trial sign-up screen. It takes the invite code from the route bundle, asks for a
 * phone number and an SMS code, and logs in through the presenter with the device id. Both buttons
 * run checkPhone first. The presenter reports back through onSmsSent, which starts the resend
 * countdown. It also reports through showError, which doubles as the login result: a null
 * exception means success and leads to the main screen.
 */
package com.obsavik.pub.login.acitivity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.views.CountdownButton
import app.fee.config.UserSession
import app.login.account.LoginRepository
import app.login.ui.pub.R
import app.login.verify.LoginPresenter
import app.login.verify.VerifyView
import app.util.ArrivalCallback
import app.util.SignUtils
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import lib.business.base.net.exception.ApiException
import router.ArouterNavigator
import widget.input.keyboard.helper.utils.KeyboardUtils

/** Trial sign-up, step 2: phone and SMS code for the invite code the bundle carries. */
@Route(path = "/publogin/tryuseacitivity")
class TryUseActivity : BaseActivity<LoginPresenter, LoginRepository>(), VerifyView {

    private val etPhone by lazy { ViewUtils.findView<EditText>(this, R.id.et_try_phone) }
    private val etCode by lazy { ViewUtils.findView<EditText>(this, R.id.et_try_code) }
    private val btnSms by lazy { ViewUtils.findView<CountdownButton>(this, R.id.btn_try_sms) }
    /**
     * Null when the route bundle or its key is missing; it is passed to the login unchanged.
     */
    private var inviteCode: String? = null

    override fun getContentLayoutId(): Int = R.layout.activity_try_use

    override fun initViewsAndData() {
        navigationBar.setup()
        navigationBar.setTitle(getString(R.string.try_use_title))
        // The route bundle is stored under the route path as its key.
        inviteCode = intent.getBundleExtra("/publogin/tryuseacitivity")?.getString("inviteCode")
        btnSms.setSecondText("重新获取")
        btnSms.setOnClickListener {
            // An SMS is requested only for a valid number; the countdown starts later, in
            // onSmsSent.
            if (checkPhone()) presenter.sendSms(phone, 0)
        }
        ViewUtils.findView<TextView>(this, R.id.btn_try_use).setOnClickListener {
            if (!checkPhone()) return@setOnClickListener
            if (etCode.text.isEmpty()) {
                ToastUtils.show("验证码不能为空")
                return@setOnClickListener
            }
            KeyboardUtils.hideKeyboard(this)
            presenter.login(UserSession.getInstance().deviceId, inviteCode, phone, etCode.text.toString())
        }
    }

    private val phone: String
        get() = etPhone.text.toString().trim()

    private fun checkPhone(): Boolean {
        // The else branch returns true from the function, so a toast is reached only for an empty
        // or invalid number.
        val message = if (phone.isEmpty()) "手机号不能为空" else if (!SignUtils.isValidMobile(phone)) "请输入正确的手机号" else return true
        ToastUtils.show(message)
        return false
    }

    override fun onSmsSent() {
        btnSms.startCountdown()
    }

    override fun showError(ex: ApiException?) {
        // A non-null exception means the send or login failed, and the screen stays open.
        if (ex != null) {
            ToastUtils.show(ex.message)
            return
        }
        ToastUtils.show("登录成功")
        val bundle = Bundle()
        bundle.putBoolean("loginFrom", true)
        // Closes once the main screen is reached, as the login screen does
        ArouterNavigator.openMain(this, bundle, object : ArrivalCallback() {
            override fun onArrival(postcard: Postcard) {
                super.onArrival(postcard)
                finish()
            }
        })
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }
}
