/*
 * Retrofit declarations of the park monitor calls, each returning an RxJava 1 Observable that
 * sends its request when subscribed. The calls are the camera token, one gate's state, the park's
 * monitor list, and a gate command whose RequestBody the caller builds and passes in.
 */
package fee.func.monitor

import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** The monitor endpoints (MonitorDataCenter, key "feemonitor"). */
interface FeeMonitorService {
    /** data: the camera cloud's access token. */
    @GET("boss/monitor/hkToken")
    fun fetchHkToken(): Observable<HKTokenEntity.response>

    /** data: the gate's state text. gateType 0/2 the exit gate, 1/3 the entrance gate. */
    @GET("boss/monitor/gate")
    fun fetchGate(@Query("parkGuid") parkGuid: String, @Query("gateType") gateType: Int): Observable<HKTokenEntity.response>

    /**
     * The park is chosen by the parkGuid query parameter, and the answer is parsed into
     * MonitorListEntity.response.
     */
    @GET("boss/monitor/list")
    fun fetchMonitorList(@Query("parkGuid") parkGuid: String): Observable<MonitorListEntity.response>

    /** Body OpenOrCloseBack.request; gateType 0/1 open the exit/entrance gate, 2/3 open or close it. */
    @POST("boss/monitor/openOrCloseGate")
    fun openOrCloseGate(@Body body: RequestBody): Observable<OpenOrCloseBack.response>
}
