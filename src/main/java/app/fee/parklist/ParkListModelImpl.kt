/*
 * Chooses which park-list endpoint to call and returns its Observable after applyRxSchedulers.
 */
package app.fee.parklist

import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import app.fee.api.FeeDataCenter
import rx.Observable

class ParkListModelImpl : FeeContract.ParkListModel() {

    override fun getParkList(parkName: String, isServiceReport: Boolean, serviceReportDate: String): Observable<ParkListEntity.response> {
        val observable: Observable<ParkListEntity.response>
        // serviceReportDate is sent only when isServiceReport is true. Otherwise the plain
        // parkList property is read and the date goes unused.
        observable = if (isServiceReport) {
            FeeDataCenter.instance.apiService.findHasServiceReportParkList(serviceReportDate)
        } else {
            FeeDataCenter.instance.apiService.parkList
        }
        return applyRxSchedulers(observable)
    }
}
