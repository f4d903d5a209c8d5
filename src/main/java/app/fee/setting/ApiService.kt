package app.fee.setting

import com.lanvalor.busineeslib.base.SimpleResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The settings services (FeeSettingCenter, key "feeallsetting").
 */
interface ApiService {
    /**
     * 合作咨询 · 本设备已提交的咨询
     */
    @GET("boss/cooperation/getByDeviceId")
    fun fetchByPushId(@Query("deviceId") deviceId: String?): Observable<SimpleResponse>

    /**
     * 合作咨询 · 提交
     */
    @POST("boss/cooperation/submit")
    fun submitCoopBack(@Body body: RequestBody): Observable<SimpleResponse>
}
