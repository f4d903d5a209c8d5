/*
 * Supplies the user-info request from the shared PubDataCenter API service and passes it through
 * applyRxSchedulersWithBase before the presenter subscribes.
 */
package app.user.info

import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.UserInfo
import rx.Observable

class UserInfoModelImpl : UserInfoContract.UserInfoModel() {
    override val userInfo: Observable<UserInfo.response>
        get() {
            val observable = PubDataCenter.getInstance().apiService.getUserInfo()
            // Each read builds a new request, wrapped by applyRxSchedulersWithBase.
            return applyRxSchedulersWithBase(observable)
        }
}
