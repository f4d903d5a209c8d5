/*
 * One screen for three account actions, chosen by type: binding the mobile, changing it with an
 * SMS code, or setting the password. initViewsAndData shows either the phone block or the password
 * block. onPostInit wires the SMS and submit buttons, which validate locally before calling the
 * presenter. The presenter answers through onSmsCodeSent, which starts the countdown, and through
 * onSaved. onSaved updates the stored login, broadcasts the mobile on the bus, may open the repair
 * form, and closes the screen.
 */
package com.lanvalor.fee.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.R
import app.fee.config.UserSession
import app.fee.setting.PwdAndPhoneContract
import app.fee.setting.PwdAndPhoneModel
import app.fee.setting.PwdAndPhonePresenter
import app.util.ActivityNavigator
import app.util.SignUtils
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.views.CountdownButton
import router.ArouterNavigator
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/**
 * type 1 binds a phone, 2 changes it (both with an SMS code), 3 sets the password. The type comes
 * as a plain extra (MeCenterActivity) or in the route bundle, with toFix
 * (ArouterNavigator.checkParkingAndLogin): then the repair form follows the binding.
 */
@Route(path = "/feeuisetting/pwdandphoneactivity")
class PwdAndPhoneActivity : BaseActivity<PwdAndPhonePresenter, PwdAndPhoneModel>(), PwdAndPhoneContract.View {
    /**
     * The route bundle wins over plain extras; with neither, an empty Bundle makes type fall back
     * to 1.
     */
    private val args by lazy { intent.getBundleExtra(ROUTE) ?: intent.extras ?: Bundle() }
    private val type by lazy { args.getInt("type", 1) }
    private val etPhone by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_phone) }
    private val etSmsCode by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_sms_code) }
    private val btnGetSms by lazy { ActivityNavigator.findView<CountdownButton>(this, R.id.btn_get_sms) }
    private val etOldPwd by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_old_pwd) }
    private val etNewPwd by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_new_pwd) }
    private val etConfirmPwd by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_confirm_pwd) }

    override fun getContentLayoutId(): Int = R.layout.activity_pwd_and_phone

    override fun initViewsAndData() {
        // type must be 1 to 3 to index this array; for example, 2 gives "更换手机".
        navigationBar.setTitle(arrayOf("绑定手机", "更换手机", "设置密码")[type - 1])
        findViewById<View>(R.id.ll_phone).visibility = if (type == 3) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ll_pwd).visibility = if (type == 3) View.VISIBLE else View.GONE
    }

    override fun onPostInit() {
        btnGetSms.setOnClickListener {
            // A code is requested only for a number SignUtils accepts, and the countdown waits for
            // onSmsCodeSent.
            if (SignUtils.isValidMobile(phone())) presenter.sendSms(phone()) else ToastUtils.show("请输入正确的手机号")
        }
        findViewById<View>(R.id.btn_submit).setOnClickListener { if (type == 3) savePassword() else bindPhone() }
    }

    private fun phone() = etPhone.text.toString().trim()

    private fun bindPhone() {
        when {
            !SignUtils.isValidMobile(phone()) -> ToastUtils.show("请输入正确的手机号")
            etSmsCode.text.isEmpty() -> ToastUtils.show("请输入验证码")
            else -> presenter.bindMobile(phone(), etSmsCode.text.toString().trim())
        }
    }

    private fun savePassword() {
        val newPwd = etNewPwd.text.toString()
        when {
            etOldPwd.text.isEmpty() -> ToastUtils.show("请输入原密码")
            // Length is counted on the untrimmed text: 5 characters fail, while 6 and 16 pass.
            newPwd.length !in 6..16 -> ToastUtils.show("请输入6-16位新密码")
            newPwd != etConfirmPwd.text.toString() -> ToastUtils.show("两次输入的密码不一致")
            else -> presenter.setPassword(etOldPwd.text.toString(), newPwd, etConfirmPwd.text.toString())
        }
    }

    override fun onSmsCodeSent() {
        btnGetSms.startCountdown()
    }

    /**
     * A null mobile marks the password path; a non-null one is written into the session before
     * anything is posted.
     */
    override fun onSaved(mobile: String?) {
        val login = UserSession.getInstance().loginInfo
        if (mobile != null) {
            login.mobile = mobile
            UserSession.getInstance().setLoginInfo(login)
        }
        ToastUtils.show(if (mobile == null) "密码设置成功" else "绑定成功")
        // On both paths, listeners get the current mobile, or an empty string, under the tag
        // "setPwdOrPhoneResult".
        RxBus.getDefault().post(login.mobile ?: "", "setPwdOrPhoneResult")
        // The repair form follows only a binding started with toFix; the password path never opens
        // it.
        if (mobile != null && args.getBoolean("toFix")) {
            ArouterNavigator.openPreAdd(this)
        }
        finish()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    companion object {
        /**
         * Also the key under which the route bundle arrives as an intent extra.
         */
        private const val ROUTE = "/feeuisetting/pwdandphoneactivity"
    }
}
