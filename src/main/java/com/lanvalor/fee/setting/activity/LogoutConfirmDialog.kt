/*
 * Confirms sign-out; its right-hand button only posts true under the "loginOut" RxBus tag, leaving
 * the handling to whatever has registered for that tag.
 */
package com.lanvalor.fee.setting.activity

import com.lanvalor.busineeslib.views.BaseMessageDialog
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/**
 * 退出登录的dialog
 */
class LogoutConfirmDialog(private val activity: MeCenterActivity?) : BaseMessageDialog(activity, "确定退出登录吗？", "") {
    override fun onRightClick() {
        RxBus.getDefault().post(true, "loginOut")

    }
}
