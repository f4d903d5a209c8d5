/*
 * Builds the cooperation requests as Observables from FeeSettingCenter's apiService, each wrapped
 * by applyRxSchedulers before the presenter subscribes. Both calls read the push id stored in
 * PrefStore.
 */
package fee.ui.setting.cooperation

import app.fee.config.PrefStore
import app.fee.setting.FeeSettingCenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.AppCoopBack
import rx.Observable

class CoopBackRepository :CoopContract.CoopRepoBase(){

    override fun fetchByPushId(): Observable<SimpleResponse> = applyRxSchedulers(FeeSettingCenter.instance.apiService.fetchByPushId(PrefStore.getInstance().pushId))
    override fun submitCoopBack(cityId: Int, city: String, parkName: String, sum: Long, mobile: String, contact: String, contactType: String, address: String):Observable<SimpleResponse> {
        // Common parameters are filled first and the form fields copied in after. signRequest runs
        // only once every field is set, and toJsonBody follows it.
        val request  = fillCommonParams(AppCoopBack.request())
        request.cityId = cityId.toLong()
        request.parkName = parkName
        request.cityName = city
        // sum is sent as the park's car count.
        request.parkCarCount = sum
        request.contactName = contact
        request.contactMobile = contactType
        request.contactAddress = address
        request.mobile = mobile
        request.deviceId = PrefStore.getInstance().pushId
        return applyRxSchedulers(FeeSettingCenter.instance
            .apiService.submitCoopBack(toJsonBody(signRequest(request))))
    }

}
