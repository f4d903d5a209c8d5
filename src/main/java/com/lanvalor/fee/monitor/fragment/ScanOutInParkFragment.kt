/*
 * Builds the monitor tab from the presenter's camera list. Each camera becomes a row whose gate
 * button opens or closes its lane's gate and whose tap opens the live view. Rows are grouped by
 * lane (1 entrance, 0 exit) in gateStates, so one gate-state reply updates every row of that lane.
 * All gate requests share the gateType field: loadNextGate walks the lanes one at a time, an open
 * or close sets it to lane + 2, and each reply is matched by that value. The two record lists are
 * child fragments made once, then shown or hidden.
 */
package com.lanvalor.fee.monitor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.module.monitor.R
import app.fee.config.AppGlobal
import app.fee.monitor.FeeMonitorModel
import app.fee.monitor.FeeMonitorPresenter
import app.fee.monitor.MonitorContract
import app.core.RecyclerViewHelper
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import lib.business.base.net.exception.ApiException
import org.json.JSONObject
import router.ArouterNavigator

/**
 * The monitor tab: the current park's cameras, each with its lane's gate (a name with "入口" is the
 * entrance, else the exit), and the in-park / out-park record lists below.
 */
@Route(path = "/monitor/opengateafragment")
open class ScanOutInParkFragment : BaseFragment<FeeMonitorPresenter, FeeMonitorModel>(), MonitorContract.View {
    private val llMonitorList by lazy { findView<LinearLayout>(R.id.ll_monitor_list) }
    /**
     * Lane (0 exit, 1 entrance) to the gate-state labels of its rows; rebuilt with each camera
     * list.
     */
    private val gateStates = HashMap<Int, MutableList<TextView>>()
    /**
     * Index 0 in-park, 1 out-park; a slot stays null until first shown, or if the route gives no
     * fragment.
     */
    private val records = arrayOfNulls<Fragment>(2)
    /**
     * The gate request in flight: 0 or 1 is a state load of that lane, 2 or 3 an open or close;
     * replies find the lane as gateType % 2.
     */
    private var gateType = 0
    /**
     * Lanes whose state is still to be asked for, taken in order by loadNextGate.
     */
    private val gatesToLoad = ArrayList<Int>()

    override fun getLayoutId(): Int = R.layout.fragment_scan_out_in_park

    override fun initViews() {
        findView<View>(R.id.tv_in_park).setOnClickListener { showRecords(0) }
        findView<View>(R.id.tv_out_park).setOnClickListener { showRecords(1) }
        showRecords(0)
    }

    override fun initData() {
        findView<TextView>(R.id.tv_park_name).text = AppGlobal.parkName
        showLoadingDialog()
        presenter.loadMonitorList(AppGlobal.parkGuid)
    }

    /** The park picker's result (handed on by the main screen): the new park's cameras and records. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null view means no layout is attached, so initData could not find its views.
        if (requestCode != 1000 || resultCode != Activity.RESULT_OK || view == null) return
        initData()
        // Only record fragments that implement the loading listener are reloaded.
        records.forEach { (it as? RecyclerViewHelper.LoadingListener)?.onReloadRequest() }
    }

    /** In-park (0) or out-park (1) records, from the route of OutInParkRecordFragment when it is there. */
    private fun showRecords(index: Int) {
        findView<View>(R.id.tv_in_park).isSelected = index == 0
        findView<View>(R.id.tv_out_park).isSelected = index == 1
        val transaction = childFragmentManager.beginTransaction()
        if (records[index] == null) {
            // The boolean extra is true for the in-park list.
            records[index] = ARouter.getInstance().build("/feetotaldata/inout_record_fragment")
                .withBoolean("EXTER_KEY__DATA_TYPE", index == 0).navigation() as Fragment?
            records[index]?.let { transaction.add(R.id.fl_records, it) }
        }
        // Hides the other list instead of removing it, so each keeps its state when switched back.
        records.filterNotNull().forEach { if (it === records[index]) transaction.show(it) else transaction.hide(it) }
        // Does not throw if the state is already saved, though the change can then be lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }

    /** Whether this user may open or close gates: not a guest. */
    protected open fun canOperateGate(): Boolean = AppGlobal.checkOperation(true, false, true)

    private fun openOrCloseGate(channelId: Int, lane: Int) {
        if (!canOperateGate()) return
        // E.g. an entrance row (lane 1) sends type 3 and an exit row type 2; showOpenOrClose then
        // reloads with the same value.
        gateType = lane + 2
        showLoadingDialog()
        presenter.openOrCloseGate(AppGlobal.parkGuid, channelId, gateType)
    }

    private fun openCamera(item: MonitorListEntity.ItemBean) {
        val bundle = Bundle()
        // A camera with its own url goes to the auto gate screen with that url; otherwise the
        // serial, code and channel go to the screen that fetches a token first.
        if (!TextUtils.isEmpty(item.url)) {
            bundle.putString("result", JSONObject().put("channelId", item.channelId).put("url", item.url)
                .put("channelName", item.deviceName).toString())
            ArouterNavigator.openAutoGate(requireActivity(), bundle)
        } else {
            bundle.putString("result", JSONObject().put("serialNum", item.serialNum).put("verificationCode", item.verificationCode)
                .put("deviceChannel", item.deviceChannel).put("channelName", item.deviceName).toString())
            ArouterNavigator.openOpenGate(requireActivity(), bundle)
        }
    }

    override fun showMonitorList(response: MonitorListEntity.response?, ex: ApiException?) {
        if (ex != null) {
            ToastUtils.show(ex.message)
            return
        }
        llMonitorList.removeAllViews()
        gateStates.clear()
        // A null response counts as empty and shows the empty notice.
        val items = response?.Datalist.orEmpty()
        findView<View>(R.id.tv_monitor_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        for (item in items) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_monitor_camera, llMonitorList, false)
            // A null name falls back to lane 0.
            val lane = if (item.deviceName?.contains("入口") == true) 1 else 0
            row.findViewById<TextView>(R.id.tv_device_name).text = item.deviceName
            gateStates.getOrPut(lane) { ArrayList() }.add(row.findViewById(R.id.tv_gate_state))
            row.findViewById<View>(R.id.tv_gate).setOnClickListener { openOrCloseGate(item.channelId, lane) }
            row.setOnClickListener { openCamera(item) }
            llMonitorList.addView(row)
        }
        gatesToLoad.clear()
        // Only lanes with at least one row are loaded.
        gatesToLoad.addAll(gateStates.keys)
        // Starts the chain; each showGate reply calls loadNextGate for the next lane.
        loadNextGate()
    }

    /** Each lane's gate state, one at a time (the presenter keeps only the latest gate request). */
    private fun loadNextGate() {
        if (gatesToLoad.isEmpty()) return
        // Takes the first waiting lane, so gateType (0 or 1) names the lane of the coming reply.
        gateType = gatesToLoad.removeAt(0)
        presenter.loadGate(gateType)
    }

    /** After an open/close (gate type 2 or 3), the gate's new state is asked for. */
    override fun showOpenOrClose(response: OpenOrCloseBack.response?, ex: ApiException?) {
        if (ex != null) {
            ToastUtils.show(ex.message)
            return
        }
        // Asks for the gate with the same value, 2 or 3, which showGate maps back to the lane by %
        // 2.
        presenter.loadGate(gateType)
    }

    override fun showGate(response: HKTokenEntity.response?, ex: ApiException?) {
        val text = ex?.message ?: response?.token
        // E.g. gateType 3 updates the entrance rows (3 % 2 = 1); the state text comes from the
        // response's token field.
        if (ex == null) gateStates[gateType % 2]?.forEach { it.text = text }
        // Toasts every error and the result of an open or close (gateType 2 or 3), but not plain
        // state loads.
        if (ex != null || gateType > 1) ToastUtils.show(text)
        // Moves on to the next waiting lane; with an empty queue this returns at once.
        loadNextGate()
    }

    override fun showGateUrl(response: HKTokenEntity.response?, ex: ApiException?) {}

    /**
     * Made public to match MonitorContract.View, deferring to the base implementation.
     */
    public override fun dismissLoading() = super.dismissLoading()
}
