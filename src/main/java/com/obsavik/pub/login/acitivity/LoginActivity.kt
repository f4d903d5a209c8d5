/*
 * Runs a login screen with two modes, account and password (type 1) or phone number and SMS code
 * (type 2), and talks to LoginPresenter through the LoginContract.View callbacks. Both modes share
 * one pair of EditTexts, and switching tabs rewrites their hints, icons, filters and input types
 * in place. On each switch the fields of the mode being left are cached in
 * curAccount/curAccountPwd or curPhone/curPhoneCode, and the cached fields of the mode being
 * entered are restored. The login button and the IME action on the second field go through
 * validateInput before presenter.login. The presenter answers through onSmsCodeSent and
 * onLoginResult, and a successful login opens the main screen before this activity finishes.
 */
package com.obsavik.pub.login.acitivity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.views.CountdownButton
import com.gyf.immersionbar.ImmersionBar

import app.fee.config.PrefStore
import router.ArouterNavigator
import app.util.AppUtils
import app.util.ArrivalCallback
import app.util.SignUtils
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import lib.business.base.net.exception.ApiException
import app.pub.ui.login.R
import app.pub.ui.login.mvp.account.LoginContract
import app.pub.ui.login.mvp.account.LoginPresenter
import app.login.account.LoginRepository
import widget.input.keyboard.helper.utils.KeyboardUtils

@Route(path = "/publogin/loginacitivity")
class LoginActivity : BaseActivity<LoginPresenter, LoginRepository>(), LoginContract.View, View.OnClickListener {

    /**
     * Each view is looked up on first access and then reused for the life of the activity.
     */
    private val btnLogin by lazy { ViewUtils.findView<TextView>(this, R.id.btn_login) }
    private val etLoginName by lazy { ViewUtils.findView<EditText>(this, R.id.et_login_name) }
    private val etLoginPw by lazy { ViewUtils.findView<EditText>(this, R.id.et_login_pw) }
    private val mGetSmsButton by lazy { ViewUtils.findView<CountdownButton>(this, R.id.btn_get_sms) }
    private val tvAccountTab: TextView by lazy { ViewUtils.findView(this, R.id.tv_account_tab) }
    private val vAccountTab by lazy { ViewUtils.findView<View>(this, R.id.v_account_tab) }
    private val tvPhoneTab by lazy { ViewUtils.findView<TextView>(this, R.id.tv_phone_tab) }
    private val vPhoneTab by lazy { ViewUtils.findView<View>(this, R.id.v_phone_tab) }
    /**
     * Written by the ImmersionBar keyboard listener set in initImmersionBar and read by both tab
     * switches in onClick.
     */
    private var keyboardShown = false
    /**
     * Cleared only in the arrival callback after a successful login, so finish then skips the
     * custom exit animation.
     */
    private var isBack = true
    //当前账号
    private var curAccount = ""
    /**
     * Holds the account-mode password while phone mode is shown; saved when switching to the phone
     * tab and put back when switching to the account tab.
     */
    private var curAccountPwd=""
    //当前手机号
    private var curPhone = ""
    /**
     * Holds the SMS code typed in phone mode, saved and restored the same way as curAccountPwd.
     */
    private var curPhoneCode=""


    /**
     * Both modes send the two fields as userName and password, so in SMS mode password carries the
     * verification code; type goes out as text, for example "2".
     */
    private fun doLogin() {
        val userName = etLoginName.text.toString()
        val password = etLoginPw.text.toString()

        if (!validateInput(userName, password, "")) return
        // The keyboard is hidden only after validation passes, so it stays open when input must be
        // corrected.
        KeyboardUtils.hideKeyboard(this)

        presenter.login(userName = userName, password = password, type = "" + type)
    }

    /**
     * Each caller in this class passes true.
     */
    private fun tryLogin(toLogin: Boolean) {
        if (toLogin) {
            doLogin()
        }
    }

    /**
     * Checks run in order (empty name, then phone format in SMS mode, then empty password), and
     * the first failure shows a mode-specific toast and returns false.
     */
    private fun validateInput(userName: String, password: String, parkGuid: String): Boolean {
        if (userName.isEmpty()) {
            ToastUtils.show(if (type == 1) "用户名不能为空" else "手机号不能为空")
            return false
        }
        if (type == 2) {
            val strUserName = etLoginName.text.toString()

            // Rereads the field and removes all spaces before the format check, so digits typed
            // with spaces are checked as one number.
            if (!SignUtils.isValidMobile(strUserName.trim { it <= ' ' }.replace(" ".toRegex(), ""))) {
                ToastUtils.show("请输入正确的手机号")
                return false
            }
        }
        if (password.isEmpty()) {
            ToastUtils.show(if (type == 1) "密码不能为空" else "验证码不能为空")
            return false
        }

        return true
    }

    //登陆方式 1 密码登陆 2 短信登陆
    private var type: Int = 1

    /**
     * Delegates to the base class loading indicator.
     */
    override fun showLoading3() {
        showLoading()
    }

    override fun onPostInit() {
        super.onPostInit()
        tvAccountTab.setOnClickListener(this)
        tvPhoneTab.setOnClickListener(this)
        btnLogin.setOnClickListener(this)

        // Returning true consumes every editor action, including ones other than GO and DONE.
        etLoginPw.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                tryLogin(true)
            }
            true
        }

        // Swaps the background of the surrounding ll_login_pw container to reflect focus.
        etLoginPw.setOnFocusChangeListener { _, hasFocus ->
            val pwdInputParent = findViewById<View>(R.id.ll_login_pw)
            pwdInputParent.setBackgroundResource(if (hasFocus) R.drawable.bg_input_focused else R.drawable.bg_input_normal)
        }

        mGetSmsButton.setOnClickListener {
            val account = etLoginName.text.toString()
            // A non-empty second argument means the empty-password check cannot fail, so only the
            // name check and the phone format check can stop the request.
            if (!validateInput(account, "xxxx", "")) {
                return@setOnClickListener
            }
            presenter.sendSmsCode(etLoginName.text.toString().trim { it <= ' ' }, 1)
        }
        // Switches the button text to the sms_resend_text color, while onSmsCodeSent turns it grey
        // when the countdown starts.
        mGetSmsButton.setCountListener {
            mGetSmsButton.setTextColor(resources.getColor(R.color.sms_resend_text))
        }
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun initViewsAndData() {
        navigationBar.setup()
        navigationBar.setTitle("")
        mGetSmsButton.setSecondText("重新获取")
        // Pre-fills the saved user name and puts the cursor at its end.
        etLoginName.setText(PrefStore.getInstance().userName)
        etLoginName.setSelection(etLoginName.text.toString().length)
        AppUtils.showKeyboard(this, etLoginName)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Keeps keyboardShown in step with the keyboard popping up or hiding.
        ImmersionBar.with(this).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            .keyboardEnable(true).setOnKeyboardListener { isPopup, _ -> this.keyboardShown = isPopup }
            .init()
    }

    override fun onSmsCodeSent() {
        mGetSmsButton.setTextColor(Color.parseColor("#999999"))
        mGetSmsButton.startCountdown()
        // Moves the keyboard to the code field so the user can type the received code.
        AppUtils.showKeyboard(this, etLoginPw)
    }

    override fun finish() {
        super.finish()
        // The custom finish animation plays only while isBack is still true.
        if (isBack) {
            overridePendingTransition(R.anim.anim_finish_enter, R.anim.anim_finish_exit)
        }
    }

    override fun onLoginResult(ex: ApiException?) {
        // A null exception means success; otherwise the exception message is shown.
        if (ex == null) {
            //登录成功
            KeyboardUtils.hideKeyboard(this@LoginActivity)
            ToastUtils.show("登录成功")
            // After 200 ms the main screen is opened, and this activity finishes only in
            // onArrival, once navigation has reached its target.
            Handler().postDelayed({
                val bundle = Bundle()
                bundle.putBoolean("loginFrom", true)

                ArouterNavigator.openMain(this@LoginActivity, bundle, object : ArrivalCallback() {
                    override fun onArrival(postcard: Postcard) {
                        super.onArrival(postcard)
                        isBack = false
                        finish()
                    }
                })
            }, 200)
        } else {
            ToastUtils.show(ex.message)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login ->
                tryLogin(true)
            // The type check makes a tap on the already-selected tab do nothing, so the current
            // fields are never copied into the other mode's cache.
            R.id.tv_account_tab ->
                if (type == 2) {
                    //切换至账号登陆
                    type = 1
                    vAccountTab.visibility = View.VISIBLE
                    vPhoneTab.visibility = View.INVISIBLE

                    tvAccountTab.setTextAppearance(this, R.style.LoginTabSelected)
                    tvPhoneTab.setTextAppearance(this, R.style.LoginTabNormal)

                    tvAccountTab.setPadding(0, 0, 0, 0)
                    // The unselected tab gets top padding while the selected one gets none.
                    tvPhoneTab.setPadding(0, resources.getDimensionPixelSize(R.dimen.login_tab_padding_top), 0, 0)

                    // Save the phone-mode fields before they are overwritten.
                    curPhone= etLoginName.text.toString()
                    curPhoneCode=etLoginPw.text.toString()


                    var img=resources.getDrawable(R.drawable.ic_login_account)
                    var imgpw=resources.getDrawable(R.drawable.ic_login_password)

                    etLoginName. setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
                    etLoginPw. setCompoundDrawablesWithIntrinsicBounds(imgpw, null, null, null)

                    etLoginName.hint="请输入账号"
                    // Account mode allows up to 300 characters; the second field uses password
                    // input.
                    etLoginName.filters=arrayOf(InputFilter.LengthFilter(300))
                    etLoginName.inputType= InputType.TYPE_CLASS_TEXT
                    etLoginPw.hint="请输入密码"
                    etLoginPw.filters=arrayOf(InputFilter.LengthFilter(300))
                    etLoginPw.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    // Restores the cached account fields; for example, after typing user1 and then
                    // visiting the phone tab, user1 reappears here.
                    etLoginName.setText(curAccount)
                    etLoginPw.setText(curAccountPwd)
                    etLoginName.setSelection(etLoginName.text.toString().length)
                    etLoginPw.setSelection(etLoginPw.text.toString().length)




                    // Calls hideKeyboard only when the listener last reported the keyboard as not
                    // shown.
                    if (!keyboardShown) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                    // The SMS button and its divider exist only in phone mode.
                    mGetSmsButton.visibility = View.GONE
                    findViewById<View>(R.id.v_sms_divider).visibility = View.GONE
                }
            R.id.tv_phone_tab ->
                if (type == 1) {
                    //切换至短信登陆
                    type = 2
                    vPhoneTab.visibility = View.VISIBLE
                    vAccountTab.visibility = View.INVISIBLE

                    tvPhoneTab.setTextAppearance(this, R.style.LoginTabSelected)
                    tvAccountTab.setTextAppearance(this, R.style.LoginTabNormal)

                    tvPhoneTab.setPadding(0, 0, 0, 0)
                    tvAccountTab.setPadding(0, resources.getDimensionPixelSize(R.dimen.login_tab_padding_top), 0, 0)

                    // Save the account-mode fields before they are overwritten.
                    curAccount= etLoginName.text.toString()
                    curAccountPwd=etLoginPw.text.toString()

                    var img=resources.getDrawable(R.drawable.ic_login_phone)
                    var imgpw=resources.getDrawable(R.drawable.ic_login_code)
                    etLoginName. setCompoundDrawablesWithIntrinsicBounds(img, null, null, null) //设置左图标
                    etLoginPw. setCompoundDrawablesWithIntrinsicBounds(imgpw, null, null, null) //设置左图标

                    etLoginName.hint="请输入手机号"
                    // Phone mode limits input to 11 digits for the number and 6 for the code, both
                    // numeric.
                    etLoginName.filters=arrayOf(InputFilter.LengthFilter(11))
                    etLoginName.inputType= InputType.TYPE_CLASS_NUMBER

                    etLoginPw.hint="请输入验证码"
                    etLoginPw.filters=arrayOf(InputFilter.LengthFilter(6))
                    etLoginPw.inputType= InputType.TYPE_CLASS_NUMBER
                    // Restores the phone and code typed before the last switch, which start empty.
                    etLoginName.setText(curPhone)
                    etLoginPw.setText(curPhoneCode)
                    etLoginName.setSelection(etLoginName.text.toString().length)
                    etLoginPw.setSelection(etLoginPw.text.toString().length)



                    if (!keyboardShown) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                    mGetSmsButton.visibility = View.VISIBLE
                    findViewById<View>(R.id.v_sms_divider).visibility = View.VISIBLE
                }


        }
    }

    /**
     * Presenter messages are shown as toasts.
     */
    override fun onMessage(message: String) {
        ToastUtils.show(message)
    }
}
