/*
 * Builds requests for sending an SMS code, logging in by password or SMS code, and trial login,
 * and hands each to the shared API service, returning an Rx Observable. Every method follows the
 * same order: fillCommonParams on a fresh request, set the call's own fields, signRequest,
 * toJsonBody, call the service, then wrap the result with a scheduler helper.
 */
package app.login.account

import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import com.lanvalor.busineeslib.network.bean.ResLogin1
import com.lanvalor.busineeslib.network.bean.SendSmsRes
import rx.Observable

class LoginRepository : LoginRepositoryBase() {

    override fun sendSms(mobile: String, scene: Int): Observable<SimpleResponse?> {
       // Common parameters are filled first and mobile and scene are set afterwards, so both are
       // in place before signRequest runs below.
       val request = fillCommonParams(SendSmsRes.request())
            .apply {
                this.mobile = mobile
                this.scene = scene
            }

        val api = PubDataCenter.getInstance()
                .apiService
                .sendSm(toJsonBody(signRequest(request)))
        return applyRxSchedulers(api)
    }

    /**
     * parkGuid acts only as a mode switch: with "2", userName is sent as mobile and password as
     * the SMS code; any other value, empty included, sends them as username and password.
     */
    override fun login(userName: String, password: String ,parkGuid: String): Observable<ResLogin1.response> {
        val request=fillCommonParams(ResLogin1.request())
        val api: Observable<ResLogin1.response>
        // "2" selects login by SMS code instead of password
        if("2"==parkGuid){
            request.apply {
                this.mobile=userName
                this.code=password
            }
            api = PubDataCenter.getInstance().apiService.loginBySms(toJsonBody(signRequest(request)))
        }else{
            request.apply {
                this.username=userName
                this.password=password
            }
            api = PubDataCenter.getInstance().apiService.login(toJsonBody(signRequest(request)))
        }

        // Both branches share this wrapper; sendSms above uses applyRxSchedulers instead.
        return applyRxSchedulersWithBase(api)
    }

    /** The trial login: phone, its SMS code and the invite code, from this device. */
    fun login(deviceNo: String, inviteCode: String?, mobile: String, smCode: String): Observable<ResLogin1.response> {
        // Uses TryRequest rather than request, and inviteCode is assigned as given, null included.
        val request = fillCommonParams(ResLogin1.TryRequest()).apply {
            this.deviceNo = deviceNo
            this.inviteCode = inviteCode
            this.mobile = mobile
            this.smCode = smCode
        }
        return applyRxSchedulersWithBase((PubDataCenter.getInstance().apiService as PublicApiService).trialLogin(toJsonBody(signRequest(request))))
    }
}
