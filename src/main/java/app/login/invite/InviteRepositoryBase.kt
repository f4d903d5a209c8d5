/*
 * Abstract model that checks an invite code, leaving the result's data type open as
 * DataResponse<*>.
 */
package app.login.invite

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.DataResponse
import rx.Observable

abstract class InviteRepositoryBase : BaseModel() {
    abstract fun checkInviteCode(inviteCode: String): Observable<DataResponse<*>>
}
