/*
 * Implements the monitor model against MonitorDataCenter's API, where each method is one request
 * passed through applyRxSchedulers for the presenter to subscribe to. api is a getter read on
 * every use, so each call reaches the current apiService.
 */
package app.fee.monitor

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import fee.func.monitor.MonitorDataCenter
import rx.Observable

class FeeMonitorModel : MonitorContract.Model() {
    private val api get() = MonitorDataCenter.instance.apiService

    override fun fetchGateUrl(): Observable<HKTokenEntity.response> = applyRxSchedulers(api.fetchHkToken())

    /** The gate of the current park. */
    override fun fetchGate(gateType: Int): Observable<HKTokenEntity.response> =
        applyRxSchedulers(api.fetchGate(AppGlobal.parkGuid, gateType))

    override fun fetchMonitorList(parkId: String): Observable<MonitorListEntity.response> =
        applyRxSchedulers(api.fetchMonitorList(parkId))

    override fun fetchOpenOrCloseGate(parkId: String, cId: Int, gateType: Int): Observable<OpenOrCloseBack.response> {
        // The request's parkGuid comes from the parkId argument, unlike fetchGate, which uses
        // AppGlobal.parkGuid.
        val request = OpenOrCloseBack.request().apply {
            parkGuid = parkId
            channelId = cId
            this.gateType = gateType
        }
        return applyRxSchedulers(api.openOrCloseGate(toJsonBody(request)))
    }
}
