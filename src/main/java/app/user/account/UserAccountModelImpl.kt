/*
 * Implements the login contract's model by building account requests for the API reached through
 * FeeSettingCenter and wrapping each call in a scheduler helper. The lookups pass their arguments
 * straight to the API. Adding, editing and changing the status of a user all share one request
 * type: common params are filled in, the fields for that operation are set, then the request is
 * signed and turned into a JSON body.
 */
package app.user.account

import app.fee.setting.FeeSettingCenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.user.UserAddOrEdit
import com.lanvalor.busineeslib.network.bean.user.UserCheckEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import rx.Observable

class UserAccountModelImpl : LoginContract.Model() {
    /**
     * Only this lookup uses the WithBase scheduler wrapper; every other call in this class uses
     * applyRxSchedulers.
     */
    override fun checkLoginName(loginName: String): Observable<UserCheckEntity.response> {
       return applyRxSchedulersWithBase(FeeSettingCenter.instance.apiService.userCheck(loginName))
    }

    /**
     * This is a getter, so each read builds a new role-list Observable instead of reusing one.
     */
    override val roleList: Observable<UserRoleListEntity.response>
        get() = applyRxSchedulers(FeeSettingCenter.instance.apiService.userRoleList())

    override fun addUser(loginName: String, pwd: String, realName: String, roleId: Long): Observable<SimpleResponse> {
        // The fields are set before signRequest runs, so signing sees their final values.
        val request = fillCommonParams(UserAddOrEdit.request())
        request.loginName = loginName
        request.pwd = pwd
        request.realName = realName
        request.roleId = roleId
        return applyRxSchedulers(
            FeeSettingCenter.instance.apiService
                .userAdd(toJsonBody(signRequest(request)))
        )
    }

    /**
     * An edit sets no loginName or pwd, only accountId, realName and roleId.
     */
    override fun editUser(accountId: Long, realName: String, roleId: Long): Observable<SimpleResponse> {
        val request = fillCommonParams(UserAddOrEdit.request())
        request.accountId = accountId
        request.realName = realName
        request.roleId = roleId
        return applyRxSchedulers(
            FeeSettingCenter.instance.apiService
                .userEdit(toJsonBody(signRequest(request)))
        )
    }

    override fun updateStatus(accountId: Long, status: Int): Observable<SimpleResponse> {
        // Only accountId and status are set on the shared request type here.
        val request = fillCommonParams(UserAddOrEdit.request())
        request.accountId = accountId
        request.status = status
        return applyRxSchedulers(
            FeeSettingCenter.instance.apiService
                .userUpdateStatus(toJsonBody(signRequest(request)))
        )
    }
}
