package app.user.info

import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import com.lanvalor.busineeslib.network.UserInfo
import rx.Observable

class UserInfoModelImpl : UserInfoContract.UserInfoModel() {
    override val userInfo: Observable<UserInfo.response>
        get() {
            // The cast fails at run time if apiService is not a PublicApiService.
            val observable = (PubDataCenter.getInstance().apiService as PublicApiService).getUserInfo()
            // Each read builds a new request, wrapped by getNewObservable1.
            return getNewObservable1(observable)
        }
}
