package app.login.invite

import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import rx.Observable

class InviteCodeRepository : InviteRepositoryBase() {
    override fun checkInviteCode(inviteCode: String): Observable<DataResponse<*>> {
        // The cast assumes apiService is a PublicApiService; any other type throws
        // ClassCastException.
        val service = (PubDataCenter.getInstance().apiService as PublicApiService)
                .checkInviteCode(inviteCode)
        // Same wrapper as the login call, applyRxSchedulersWithBase, unlike sendSms which uses
        // applyRxSchedulers.
        return applyRxSchedulersWithBase(service)
    }

}
