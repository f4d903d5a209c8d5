/*
 * Declares the view, model and presenter types for user info. The model exposes the request as an
 * Observable, reading the presenter's userInfo starts a load, and the view receives the result.
 */
package app.user.info

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.UserInfo
import rx.Observable

interface UserInfoContract {

    interface UserInfoView : ViewContract {
        fun showUserInfo(userInfo: UserInfo.response)
    }

    abstract class UserInfoModel : BaseModel() {
        abstract val userInfo: Observable<UserInfo.response>
    }

    abstract class UserInfoPresenter : BasePresenter<UserInfoView, UserInfoModel>() {
        abstract val userInfo: Unit
    }
}
