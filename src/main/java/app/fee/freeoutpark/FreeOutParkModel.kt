/*
 * Builds the paged in/out record request for the fee API, with the page size fixed at
 * RecyclerViewHelper.PAGE_SIZE and the call wrapped by applyRxSchedulersWithBase.
 */
package app.fee.freeoutpark

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import rx.Observable

/**
 * The server takes no time range; type true asks for the vehicles that have left (isOut 1), false for
 * those still in the park (isOut 0), null for every record.
 */
class FreeOutParkModel : BaseModel() {

    /**
     * type is converted to the query int: true gives 1, false gives 0, and null stays null.
     */
    fun requestFreeOutRecords(carNo: String, parkId: String, pageIndex: Int, startTime: String, endTime: String, type: Boolean?): Observable<FreeOutInParkRecordEntity.response> =
            applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.queryCarInOutRecord(carNo, parkId, pageIndex, RecyclerViewHelper.PAGE_SIZE, type?.let { if (it) 1 else 0 }))
}
