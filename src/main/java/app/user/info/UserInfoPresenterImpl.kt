/*
 * Reading userInfo subscribes to the model's request, tracks the subscription in rxManager, and
 * passes the response's data field to showUserInfo.
 */
package app.user.info

import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.UserInfo
import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException

class UserInfoPresenterImpl : UserInfoContract.UserInfoPresenter() {
    override val userInfo: Unit
        get() {
            rxManager.add(model.userInfo
                    .subscribe(object : ResponseSubscriber<UserInfo.response>(AppGlobal.application,view) {
                        // Both error handlers are empty, so on failure this class makes no view
                        // call at all.
                        override fun handleNetworkError(ex: ApiException) {
                        }

                        override fun handleRequestError(ex: ApiException) {
                        }

                        override fun onSuccess(login: UserInfo.response) {
                            view.showUserInfo(login.data)
                        }

                    }))
        }
}
