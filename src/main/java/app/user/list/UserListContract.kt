/*
 * Declares the user-list screen's contract. The presenter's loadUserList drives the model's
 * fetchUserList, and the view receives either a response or an ApiException through showUserList.
 */
package app.user.list

import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import rx.Observable

interface UserListContract {


    interface UserListView : ViewContract {

        fun showUserList(response: UserListEntity.response?, ex: ApiException?)
    }

    abstract class UserListPresenter : BasePresenter<UserListView, UserListModel>() {

        /**
         * pageNum goes to the model unchanged, except that the shown presenter treats -99 as
         * cancel-only.
         */
        abstract fun loadUserList(userName: String, pageNum: Int)
    }

    abstract class UserListModel : BaseModel() {

        abstract fun fetchUserList(
            userName: String,
            pageNum: Int
        ): Observable<UserListEntity.response>
    }
}
