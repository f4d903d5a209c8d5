/*
 * Personal-center screen. initViewsAndData registers with RxBus and fills the park count, the
 * sign-out label and the phone status from UserSession and AppGlobal. onPostInit routes row clicks
 * to onClick, which opens the park list, opens PwdAndPhoneActivity with a type code, or shows one
 * of two dialogs. updatePhoneStatus refreshes the phone label from bus events. The registration in
 * initViewsAndData is undone in onDestroy.
 */
package com.lanvalor.fee.setting.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import router.ArouterNavigator
import com.lanvalor.fee.setting.R
import app.util.ActivityNavigator
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

class MeCenterActivity : BaseActivity<BasePresenter<ViewContract, Any>, BaseModel>(), View.OnClickListener {
    /**
     * Each view is resolved on first access rather than when the activity object is built, since
     * no layout exists at construction.
     */
    private val tvParkListSum: TextView by lazy {
        ActivityNavigator.findView(this, R.id.tv_park_list_sum) as TextView
    }
    private val tvPhoneStatus: TextView by lazy {
        ActivityNavigator.findView(this, R.id.tv_phone_status) as TextView
    }
    private val tvLoginOut: TextView by lazy {
        ActivityNavigator.findView(this, R.id.tv_login_out) as TextView
    }
    /**
     * Each dialog is built once, on first click, and then reused; both hold this activity.
     */
    private val logoutDialog: LogoutConfirmDialog by lazy { LogoutConfirmDialog(this) }
    private val logoutCancelDialog: LogoutCancelDialog by lazy { LogoutCancelDialog(this) }

    /**
     * show() comes before the setters, so the button text and colour and the trial-dependent title
     * are applied to the already-visible dialog, replacing the constructor's title.
     */
    private fun showLogoutDialog() {
        logoutDialog.show()
        logoutDialog.setRightTextWithColor("退出", "#F35C4C")
        logoutDialog.setTitleText(if (AppGlobal.isTrialMode()) "确定退出试用吗？" else "确定退出登录吗？")
    }

    override fun onPostInit() {
        findViewById<View>(R.id.ll_park_list).setOnClickListener(this)
        findViewById<View>(R.id.ll_bind_phone).setOnClickListener(this)
        findViewById<View>(R.id.tv_set_pwd).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel_account).setOnClickListener(this)
        tvLoginOut.setOnClickListener(this)
    }

    override fun initViewsAndData() {
        // This registration lets updatePhoneStatus receive "setPwdOrPhoneResult" events until
        // onDestroy unregisters.
        RxBus.getDefault().register(this)
        navigationBar.setTitle(getString(R.string.me_center_title))
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.me_center_bg)))
        val dataList = UserSession.getInstance().parkList
        // If the park list or its DataList is null, the label keeps its layout text; three entries
        // show "3个".
        if (dataList?.DataList != null) {
            tvParkListSum.text = dataList.DataList?.size.toString() + "个"
        }
        tvLoginOut.text = if (AppGlobal.isTrialMode()) "退出试用" else "退出登录"
        // isNullOrEmpty treats a null and an empty mobile alike as unbound.
        if (UserSession.getInstance().loginInfo.mobile.isNullOrEmpty()) {
            tvPhoneStatus.text = "绑定手机"
        } else {
            tvPhoneStatus.text = "已绑定"
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_me_center
    }

    @Synchronized
    @RxBusReact(clazz = String::class, tag = "setPwdOrPhoneResult")
    fun updatePhoneStatus(phone: String) {
        tvPhoneStatus.text = if (phone.isEmpty()) "绑定手机" else "已绑定"
    }

    override fun onClick(v: View) {
        when (v.id) {
            //停车场列表
            R.id.ll_park_list -> {
                val pBundle = Bundle()
                pBundle.putBoolean("isCanProcess", false)
                ArouterNavigator.openParkListDefault(this, pBundle)
            }
            //手机号、密码设置
            R.id.ll_bind_phone, R.id.tv_set_pwd -> {
                val bundle = Bundle()
                // Type codes for PwdAndPhoneActivity: 1 when no mobile is stored, 2 when one is, 3
                // for the password row.
                if (v.id == R.id.ll_bind_phone) {
                    if (UserSession.getInstance().loginInfo.mobile.isNullOrEmpty()) {
                        //曾经没有绑定过，需要进入绑定手机号界面
                        bundle.putInt("type", 1)
                    } else {
                        //曾经绑定过,直接进入更改手机号界面
                        bundle.putInt("type", 2)

                    }
                } else {
                    bundle.putInt("type", 3)
                }
                ActivityNavigator.startActivity(this, PwdAndPhoneActivity::class.java, bundle)
            }
            //退出登录
            R.id.tv_login_out -> {
                showLogoutDialog()
            }
            //注销账号
            R.id.tv_cancel_account -> {
                logoutCancelDialog.show()
            }
        }
    }


    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from delivering to a destroyed
        // activity.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Static hooks that LogoutCancelDialog calls to show and then dismiss this activity's loading
     * indicator.
     */
    companion object {
        @JvmStatic
        fun showLogoutLoading(activity: MeCenterActivity) {
            activity.showLoading()
        }

        @JvmStatic
        fun finishLogout(activity: MeCenterActivity) {
            activity.dismissLoadingDialog()
        }
    }

}
