/*
 * Exposes the business API as RxJava Observables by taking each request from the shared apiService
 * and passing it through one of two base-class scheduler helpers. The role list, current role type
 * and push-id upload go through applyRxSchedulers, and every other call goes through
 * applyRxSchedulersWithBase. Most methods forward their arguments straight through, while logout
 * and push-id upload first build extra request data from session or common parameters.
 */
package park.business.api

import app.fee.config.UserSession
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.CheckVersion
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import rx.Observable

/**
 * Every call fetches apiService from the PubDataCenter singleton.
 */
class BusinessRepository : BusinessContract.Model(){

    override fun getUserRoleList(): Observable<UserRoleListEntity.response> {
        return applyRxSchedulers(PubDataCenter.getInstance().apiService.userRoleList())
    }

    override fun getSummary(type: Int): Observable<SummarylEntity.response> {
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.summary(type))
    }

    override fun getUserInfo2(): Observable<UserInfo.response> {
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.userInfo)
    }

    override fun getCurrentUserRoleType2(): Observable<UserInfo.UserRoleType> {
        return applyRxSchedulers(PubDataCenter.getInstance().apiService.currentUserRoleType)
    }

    override fun logout(): Observable<DataResponse<*>> {
        // The access token comes from the current UserSession's login info, so the user must have
        // logged in before this is called.
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.loginOut(UserSession.getInstance().loginInfo.accessToken))
    }

    override fun checkVersion2(version: String?, phone: String?): Observable<CheckVersion.response> {
        // The third argument is always the fixed client label "boss", sent along with the caller's
        // version and phone.
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.checkVersion(version, phone,"boss"))
    }

    override fun uploadPushId2(deviceId: String?): Observable<PushIdUpLoadEntity.response> {
        // Common parameters are filled first and the device fields after, so the request is
        // complete before signRequest sees it and before it is turned into a JSON body.
        val request = fillCommonParams(PushIdUpLoadEntity.request())
        request.deviceType = "ANDROID"
        request.deviceId = deviceId
        return applyRxSchedulers(PubDataCenter.getInstance().apiService.uploadPushId(toJsonBody(signRequest(request))))
    }

    override fun updateReadStatus2(msgUserId: Long): Observable<DataResponse<*>> {
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.updateReadStatus(msgUserId))
    }
}
