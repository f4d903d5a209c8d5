/*
 * View side of the login screen, which LoginPresenter drives with onSmsCodeSent and onLoginResult.
 */
package app.pub.ui.login.mvp.account

import com.lanvalor.busineeslib.base.ViewContract
import lib.business.base.net.exception.ApiException

interface LoginContract {
    interface View : ViewContract {
        fun showLoading3()

        fun onSmsCodeSent()

        /** A null error: logged in. */
        fun onLoginResult(ex: ApiException?)
    }
}
