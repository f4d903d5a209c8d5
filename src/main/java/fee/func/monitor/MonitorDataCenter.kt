/*
 * Keeps one shared DataCenter for FeeMonitorService, created eagerly in the companion, whose
 * construction registers the "feemonitor" service through the base class's createService.
 */
package fee.func.monitor

import com.lanvalor.busineeslib.network.DataCenter

class MonitorDataCenter private constructor() : DataCenter<FeeMonitorService>() {

    companion object {
        private var dataCenter: MonitorDataCenter = MonitorDataCenter()

        /**
         * Synchronized getter handing out the single instance built at class load.
         */
        @JvmStatic
        @get:Synchronized
        val instance: MonitorDataCenter
            get() {
                if (dataCenter == null) {
                    dataCenter = MonitorDataCenter()
                }
                return dataCenter
            }
    }

    init {
        createService("feemonitor")
    }
}
