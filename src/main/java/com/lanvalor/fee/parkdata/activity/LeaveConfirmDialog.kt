/*
 * Asks for confirmation before leaving the repair form. The right-hand button finishes the
 * FixAddActivity it was created with.
 */
package com.lanvalor.fee.parkdata.activity

import com.lanvalor.busineeslib.views.BaseMessageDialog

class LeaveConfirmDialog(private val activity: FixAddActivity) : BaseMessageDialog(activity, "确定离开当前报修页？", "离开后编辑内容无法保存") {

    override fun onRightClick() {
        activity.finish()
    }
}
