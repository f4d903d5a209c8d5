/*
 * Holds one FeeDataCenter, created eagerly when the companion loads and returned by a synchronized
 * instance getter.
 */
package app.fee.api

import com.lanvalor.busineeslib.network.DataCenter

class FeeDataCenter private constructor() : DataCenter<FeeDataApi>() {
    companion object {
        private var dataCenter: FeeDataCenter = FeeDataCenter()

        /**
         * 获取实例，为空时创建
         */
        @JvmStatic
        val instance: FeeDataCenter
            @Synchronized get() {
                if (dataCenter == null) dataCenter = FeeDataCenter()
                return dataCenter
            }
    }

    init {
        // Runs on construction, passing the fee type to the base class's createService.
        createService(DataCenter.TYPE_FEE_ALLDATA)
    }
}
