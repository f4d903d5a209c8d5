/*
 * The view learns the role type with any error, and learns when logout has finished. The model
 * exposes each account request as an RxJava 1 Observable that the presenter subscribes to.
 */
package park.business.api

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.CheckVersion
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/** The main screen's account calls: role type and logout (the repository also serves roles, summary, version, push id). */
interface BusinessContract {
    interface View : ViewContract {
        /** The role type (0 guest, 1001, 1002, 1003 trial), or the error. */
        fun onRoleTypeResult(roleType: Int, ex: ApiException?)

        /** The server has heard of the logout (or could not be reached). */
        fun onLogoutResult()
    }

    abstract class Model : BaseModel() {
        abstract fun getUserRoleList(): Observable<UserRoleListEntity.response>

        abstract fun getSummary(type: Int): Observable<SummarylEntity.response>

        abstract fun getUserInfo2(): Observable<UserInfo.response>

        /**
         * Emits the role type itself rather than a response envelope.
         */
        abstract fun getCurrentUserRoleType2(): Observable<UserInfo.UserRoleType>

        /**
         * The payload type is left open because only success or failure matters to the caller.
         */
        abstract fun logout(): Observable<DataResponse<*>>

        abstract fun checkVersion2(version: String?, phone: String?): Observable<CheckVersion.response>

        abstract fun uploadPushId2(deviceId: String?): Observable<PushIdUpLoadEntity.response>

        abstract fun updateReadStatus2(msgUserId: Long): Observable<DataResponse<*>>
    }
}
