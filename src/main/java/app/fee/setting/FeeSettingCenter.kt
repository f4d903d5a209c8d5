/*
 * Holds one shared FeeSettingCenter, created when the companion loads and returned by the
 * synchronized instance getter.
 */
package app.fee.setting

import com.lanvalor.busineeslib.network.DataCenter

class FeeSettingCenter private constructor() : DataCenter<ApiService>() {
    companion object {
        private var dataCenter: FeeSettingCenter = FeeSettingCenter()

        val instance: FeeSettingCenter
            @Synchronized get() {
                if (dataCenter == null) {
                    dataCenter = FeeSettingCenter()
                }
                return dataCenter
            }
    }

    init {
        // Registers this center's service under the TYPE_FEE_SETTING key at construction.
        createService(DataCenter.TYPE_FEE_SETTING)
    }
}
