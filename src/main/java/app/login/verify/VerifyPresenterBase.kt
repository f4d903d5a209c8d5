/*
 * View and presenter types for trial sign-up. The presenter's model is the concrete
 * LoginRepository, the same one LoginPresenter uses.
 */
package app.login.verify

import app.login.account.LoginRepository
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import lib.business.base.net.exception.ApiException

/** The trial sign-up screen as its presenter sees it. */
interface VerifyView : ViewContract {
    fun onSmsSent()

    /** A null error: logged in. */
    fun showError(ex: ApiException?)
}

/** Trial sign-up: an SMS code, then the login with the invite code. */
abstract class VerifyPresenterBase : BasePresenter<VerifyView, LoginRepository>() {
    abstract fun sendSms(mobile: String, scene: Int)

    /**
     * Only inviteCode may be null; deviceNo, mobile and smCode may not.
     */
    abstract fun login(deviceNo: String, inviteCode: String?, mobile: String, smCode: String)
}
