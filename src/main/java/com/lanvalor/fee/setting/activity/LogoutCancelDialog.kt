/*
 * Confirms account cancellation. Its right-hand button shows the activity's loading indicator and
 * waits 250 ms on a ThreadUtil worker thread. It then returns to the UI thread to dismiss the
 * indicator and post true under the "loginOut" RxBus tag.
 */
package com.lanvalor.fee.setting.activity

import com.lanvalor.busineeslib.views.BaseMessageDialog
import app.util.ThreadUtil
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/**
 * 注销账号dialog
 */
class LogoutCancelDialog(private val activity: MeCenterActivity?) : BaseMessageDialog(activity, "确定注销账号吗？", "注销账号后将清除当前账号信息,请谨慎操作？") {
    override fun onRightClick() {
        MeCenterActivity.showLogoutLoading(activity!!)
        ThreadUtil.getInstance().execute { logoutInBackground(activity!!) }
    }

    private fun logoutInBackground(activity: MeCenterActivity) {
        Thread.sleep(250)
        // The loading dialog belongs to the activity's views, so it is dismissed on the main
        // thread via runOnUiThread.
        activity.runOnUiThread { finishLogoutOnUiThread(activity) }
    }

    private fun finishLogoutOnUiThread(activity: MeCenterActivity) {
        MeCenterActivity.finishLogout(activity)
        RxBus.getDefault().post(true, "loginOut")
    }
}
