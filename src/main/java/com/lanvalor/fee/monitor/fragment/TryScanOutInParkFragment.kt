/*
 * Same monitor tab with only canOperateGate changed, so gate taps pass different flags to
 * AppGlobal.checkOperation.
 */
package com.lanvalor.fee.monitor.fragment

import app.fee.config.AppGlobal
import com.alibaba.android.arouter.facade.annotation.Route

/** The trial user's monitor tab: the same cameras and records; the gates answer with the trial notice. */
@Route(path = "/monitor/tryopengateafragment")
class TryScanOutInParkFragment : ScanOutInParkFragment() {
    override fun canOperateGate(): Boolean = AppGlobal.checkOperation(false, true, true)
}
