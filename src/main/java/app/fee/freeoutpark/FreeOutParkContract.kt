/*
 * MVP contract for the vehicle in/out record list, bound to the concrete FreeOutParkModel rather
 * than an abstract model.
 */
package app.fee.freeoutpark

import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import lib.business.base.net.exception.ApiException

/**
 * 车辆出入场记录
 */
interface FreeOutParkContract {

    interface FreeOutParkView : ViewContract {
        fun onFreeOutRecordsResult(response: FreeOutInParkRecordEntity.response?, ex: ApiException?)
    }

    abstract class FreeOutParkPresenter : BasePresenter<FreeOutParkView, FreeOutParkModel>() {
        /**
         * type follows FreeOutParkModel: true means left, false means still inside, and null means
         * every record.
         */
        abstract fun requestFreeOutRecords(carNo: String, parkId: String, pageIndex: Int, startTime: String, endTime: String, type: Boolean?)
    }
}
