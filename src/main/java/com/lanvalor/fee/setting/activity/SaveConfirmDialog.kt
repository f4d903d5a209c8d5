/*
 * Confirms a save on UserAddEditActivity. Its right-hand button picks one presenter call from that
 * activity's mAddressMsg and userRole fields, reading the typed name, account, password and
 * roleId.
 */
package com.lanvalor.fee.setting.activity

import com.lanvalor.busineeslib.views.BaseMessageDialog

/**
 * 保存确认dialog
 */
class SaveConfirmDialog(private val activity: UserAddEditActivity?) : BaseMessageDialog(activity, "确定保存吗？", "修改后，管家云账号将同步更新") {
    override fun onRightClick() {
        //当新增子账号的时候，需要进行注册操作
        if (activity!!.mAddressMsg == 1 && activity.userRole == 1) {
            activity.mPresenter.register(activity.edtUserName.text.toString(), activity.getMPwd(),
                    activity.edtUserAccount.text.toString(), activity.roleId)

        } else if (activity.mAddressMsg == 1 && activity.userRole == 2) {
            //当账号管理的时候，需要变更账号
            activity.mPresenter.bindAccount(activity.mLoginId, activity.edtUserAccount.text.toString(), activity.roleId)
        } else if (activity.mAddressMsg == 2) {
            activity.mPresenter.updateStatus(activity.mLoginId, 0)
        } else if (activity.mAddressMsg == 3) {
            activity.mPresenter.updateStatus(activity.mLoginId, 2)
        } else if (activity.mAddressMsg == 4) {
            activity.mPresenter.updateStatus(activity.mLoginId, 1)
        }
    }
}
