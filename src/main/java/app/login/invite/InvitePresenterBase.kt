/*
 * Presenter base for the invite step, tied to InviteCodeContract.View2 and InviteRepositoryBase.
 */
package app.login.invite

import com.lanvalor.busineeslib.base.BasePresenter

abstract class InvitePresenterBase : BasePresenter<InviteCodeContract.View2, InviteRepositoryBase>() {
    abstract fun submitInviteCode(inviteCode: String)
}
