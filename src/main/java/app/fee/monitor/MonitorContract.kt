/*
 * MVP contract for park gate monitoring. Through Model, the presenter fetches the gate URL token,
 * a gate by type, a park's monitor list and gate open/close commands. It reports each result to
 * View through the matching show callback, and dismissLoading ends the loading state apart from
 * those callbacks.
 */
package app.fee.monitor

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import lib.business.base.net.exception.ApiException
import rx.Observable

interface MonitorContract {

    /** Each callback gets the data or the error, the other null. */
    interface View : ViewContract {
        fun showGateUrl(response: HKTokenEntity.response?, ex: ApiException?)
        fun showGate(response: HKTokenEntity.response?, ex: ApiException?)
        fun showMonitorList(response: MonitorListEntity.response?, ex: ApiException?)
        fun showOpenOrClose(response: OpenOrCloseBack.response?, ex: ApiException?)
        fun dismissLoading()
    }

    abstract class MonitorPresenter : BasePresenter<View, Model>() {
        /**
         * Declared as a Unit-typed property rather than a function, so implementations supply its
         * getter.
         */
        abstract val hkToken: Unit
        abstract fun loadGate(gateType: Int)
        abstract fun loadMonitorList(parkId: String)
        abstract fun openOrCloseGate(parkId: String, cId: Int, gateType: Int)
    }

    abstract class Model : BaseModel() {
        abstract fun fetchGateUrl(): Observable<HKTokenEntity.response>
        abstract fun fetchGate(gateType: Int): Observable<HKTokenEntity.response>
        abstract fun fetchMonitorList(parkId: String): Observable<MonitorListEntity.response>
        /**
         * In FeeMonitorModel, cId becomes the request's channelId and parkId its parkGuid,
         * alongside gateType, all sent as one JSON body.
         */
        abstract fun fetchOpenOrCloseGate(parkId: String, cId: Int, gateType: Int): Observable<OpenOrCloseBack.response>
    }
}
