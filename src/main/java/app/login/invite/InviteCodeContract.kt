/*
 * View side of the invite-code step. Implementers supply showLoading2 and onInviteCodeResult,
 * while showError already has a body and needs no override.
 */
package app.login.invite

import com.lanvalor.busineeslib.base.ViewContract
import lib.business.base.net.exception.ApiException

interface InviteCodeContract {
    interface View2 : ViewContract {
        fun showLoading2()

        /** A null error: the code was accepted. */
        fun onInviteCodeResult(ex: ApiException?)

        /** The presenter's name for onInviteCodeResult. */
        fun showError(ex: ApiException?) = onInviteCodeResult(ex)
    }
}
