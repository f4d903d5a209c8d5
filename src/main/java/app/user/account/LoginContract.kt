/*
 * Declares the three roles of the sub-account screen: the View shows results, the Presenter takes
 * the user's actions, and the Model returns each server call as an Observable. BasePresenter's
 * type parameters pair Presenter and Model, and each Presenter action has a Model call with the
 * same arguments.
 */
package app.user.account

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.user.UserCheckEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/** Sub-account add / edit / status: login name check, roles, save. */
interface LoginContract {
    interface View : ViewContract {
        fun showAccountInfo(info: UserCheckEntity.response)

        /** null: the roles could not be loaded. */
        fun showRoles(response: UserRoleListEntity.response?)

        fun onAccountSaved()

        fun onStatusUpdated()

        fun showError(ex: ApiException)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun checkAccount(loginName: String)

        /**
         * Typed Unit, so reading the property is the action itself; its getter runs whatever an
         * implementation puts there and yields nothing.
         */
        abstract val roleList: Unit

        abstract fun register(loginName: String, pwd: String, realName: String, roleId: Long)

        abstract fun bindAccount(accountId: Long, realName: String, roleId: Long)

        abstract fun updateStatus(accountId: Long, status: Int)
    }

    abstract class Model : BaseModel() {
        abstract fun checkLoginName(loginName: String): Observable<UserCheckEntity.response>

        abstract val roleList: Observable<UserRoleListEntity.response>

        abstract fun addUser(loginName: String, pwd: String, realName: String, roleId: Long): Observable<SimpleResponse>

        abstract fun editUser(accountId: Long, realName: String, roleId: Long): Observable<SimpleResponse>

        abstract fun updateStatus(accountId: Long, status: Int): Observable<SimpleResponse>
    }
}
