package app.fee.freeoutpark

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import rx.Observable

/**
 * The server takes no time range; type true asks for the vehicles that have left only (isOut 1),
 * false for every record.
 */
class FreeOutParkModel : BaseModel() {

    fun requestFreeOutRecords(carNo: String, parkId: String, pageIndex: Int, startTime: String, endTime: String, type: Boolean): Observable<FreeOutInParkRecordEntity.response> =
            getNewObservable1(FeeDataCenter.instance.apiService.queryCarInOutRecord(carNo, parkId, pageIndex, RecyclerViewHelper.PAGE_SIZE, if (type) 1 else null))
}
