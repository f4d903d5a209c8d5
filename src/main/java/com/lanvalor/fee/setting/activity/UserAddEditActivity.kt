/*
 * Creates a sub-account or edits an existing one. In add mode the login name is checked with the
 * server while it is typed, and the role is picked from a dialog. The save and status buttons only
 * record the action in mAddressMsg and open SaveConfirmDialog. The presenter then calls
 * onAccountSaved or onStatusUpdated. done() writes the new values back into the passed row, posts
 * it on the bus and returns RESULT_OK. Role lists fetched on demand are cached in UserSession
 * before the dialog is refreshed.
 */
package com.lanvalor.fee.setting.activity

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.R
import app.fee.config.UserSession
import app.user.account.LoginContract
import app.user.account.LoginPresenter
import app.user.account.UserAccountModelImpl
import app.util.ActivityNavigator
import app.util.ToastUtils
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.user.UserCheckEntity
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import com.lanvalor.busineeslib.views.RoleSelectDialog
import lib.business.base.net.exception.ApiException
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/**
 * type 1 adds a sub-account (login name, checked as it is typed; real name; password; role);
 * type 2 edits the "entity" row (real name, role) or turns it on or off. SaveConfirmDialog sends
 * what mAddressMsg says: 1 save, 2 disable, 4 enable.
 */
class UserAddEditActivity : BaseActivity<LoginPresenter, UserAccountModelImpl>(), LoginContract.View {
    val userRole by lazy { intent.getIntExtra("type", 1) }
    /**
     * Null in add mode; every use goes through ?., so the add path never touches it.
     */
    private val entity by lazy { intent.getSerializableExtra("entity") as UserListEntity.ItemBean? }
    val edtUserName by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_login_name) }
    val edtUserAccount by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_real_name) }
    private val edtPwd by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_pwd) }
    private val tvNameTip by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_login_name_tip) }
    private val tvRole by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_role) }
    val mPresenter get() = presenter
    /**
     * Set by confirm() just before the dialog opens; onStatusUpdated reads it back to tell whether
     * enabling (4) or disabling (2) succeeded.
     */
    var mAddressMsg = 0
    var mLoginId = 0L
    /**
     * 0 means no role has been picked; saving is blocked until the dialog sets one or an edited
     * row supplies it.
     */
    var roleId = 0L
    /**
     * Cleared on every keystroke and set again only by a check answer that matches the current
     * text.
     */
    private var loginNameTaken = false
    private val saveDialog by lazy { SaveConfirmDialog(this) }
    private val roleDialog by lazy {
        // The preselected role is read once, when the dialog is first built, so a later roleId
        // change does not re-seed it.
        RoleSelectDialog(this, 0, if (roleId == 0L) "" else roleId.toString()).apply {
            setRoleSelectListener { name, id ->
                if (name.isEmpty() && id == 0L) {
                    presenter.roleList
                } else {
                    roleId = id
                    tvRole.text = name
                }
            }
        }
    }

    fun getMPwd() = edtPwd.text.toString()

    override fun getContentLayoutId(): Int = R.layout.activity_user_add_edit

    override fun initViewsAndData() {
        navigationBar.setTitle(if (userRole == 1) "新增用户" else "编辑用户")
        entity?.let {
            mLoginId = it.accountId.toLong()
            roleId = it.roleId.toLong()
            edtUserName.setText(it.loginName)
            // The login name of an existing account cannot be edited, and its check only runs in
            // add mode anyway.
            edtUserName.isEnabled = false
            edtUserAccount.setText(it.realName)
            tvRole.text = it.roleName
        }
        findViewById<View>(R.id.ll_pwd).visibility = if (userRole == 1) View.VISIBLE else View.GONE
        ActivityNavigator.findView<TextView>(this, R.id.btn_status).apply {
            visibility = if (userRole == 2) View.VISIBLE else View.GONE
            // Status 1 is the active state, matching onStatusUpdated, so the button offers to
            // disable it; any other status offers to enable.
            text = if (entity?.status == 1) "停用账号" else "启用账号"
        }
    }

    override fun onPostInit() {
        edtUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Any earlier verdict belongs to older text, so it is dropped before the new
                // check.
                loginNameTaken = false
                tvNameTip.visibility = View.GONE
                if (userRole == 1) presenter.checkAccount(s.toString().trim())
            }
        })
        tvRole.setOnClickListener { roleDialog.showWithNavigationHeight(0) }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            // Checks run top to bottom and only the first failure is toasted. The password length
            // applies only when adding: a 5-character password fails there but is ignored when
            // editing.
            when {
                edtUserName.text.isBlank() -> ToastUtils.show("请输入登录名")
                loginNameTaken -> ToastUtils.show("该登录名已被使用")
                edtUserAccount.text.isBlank() -> ToastUtils.show("请输入姓名")
                userRole == 1 && getMPwd().length !in 6..16 -> ToastUtils.show("请输入6-16位密码")
                roleId == 0L -> ToastUtils.show("请选择角色")
                else -> confirm(1)
            }
        }
        // Status 1 leads to request 2 (disable); anything else leads to 4 (enable).
        findViewById<View>(R.id.btn_status).setOnClickListener { confirm(if (entity?.status == 1) 2 else 4) }
    }

    private fun confirm(msg: Int) {
        mAddressMsg = msg
        saveDialog.show()
    }

    override fun showAccountInfo(info: UserCheckEntity.response) {
        // An answer is applied only if it is for the text still in the field. So a late reply for
        // "ab", arriving after "abc" was typed, is ignored.
        if (info.loginName == edtUserName.text.toString().trim() && info.loginNameStatus == 1) {
            loginNameTaken = true
            tvNameTip.visibility = View.VISIBLE
        }
    }

    override fun showRoles(response: UserRoleListEntity.response?) {
        // The cache is replaced only when a response arrives; the dialog is told either way.
        if (response != null) UserSession.getInstance().roleInfo = response
        roleDialog.refreshOrShowError()
    }

    override fun onAccountSaved() {
        // A save keeps the row's status; with no row, the fallback 1 is unused because done()
        // skips the write-back.
        done(entity?.status ?: 1, "保存成功")
    }

    override fun onStatusUpdated() {
        // A successful enable (4) makes the row 1; a disable leaves it 0.
        done(if (mAddressMsg == 4) 1 else 0, "状态已更新")
    }

    /** The edited row goes back to the lists ("setUserEditEntity"), which reload on RESULT_OK. */
    private fun done(status: Int, message: String) {
        ToastUtils.show(message)
        entity?.let {
            it.realName = edtUserAccount.text.toString().trim()
            it.roleId = roleId.toString()
            it.roleName = tvRole.text.toString()
            it.status = status
            RxBus.getDefault().post(it, "setUserEditEntity")
        }
        // Set in add mode as well, where no row is posted.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(ex: ApiException) {
        ToastUtils.show(ex.message)
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }
}
