/*
 * Fetches one page of users filtered by name from the API, always asking for
 * RecyclerViewHelper.PAGE_SIZE rows and applying the WithBase scheduler wrapper.
 */
package app.user.list

import app.core.RecyclerViewHelper
import app.fee.setting.FeeSettingCenter
import app.user.list.UserListContract.UserListModel
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import rx.Observable

class UserListModelImpl : UserListModel() {
    override fun fetchUserList(userName: String, pageNum: Int): Observable<UserListEntity.response> {
        return applyRxSchedulersWithBase(
            FeeSettingCenter.instance
                .apiService
                .userList(userName, pageNum, RecyclerViewHelper.PAGE_SIZE)
        )
    }
}
