/*
 * Shows the current park's service reports in a paged list and opens a report page when an item is
 * tapped. Requests go through the presenter's requestServiceList, and results come back in
 * onServiceListSuccess, which replaces allList and passes it to the XRecyclerView helper that
 * feeds the adapter. The helper and adapter are both lazy and linked: building the helper builds
 * the adapter, and both look up the recycler view, so they must not be touched before the layout
 * is set. parkId records which park the shown list belongs to, and tvTip's text also marks whether
 * the last load succeeded.
 */
package com.lanvalor.fee.parkdata.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.RecyclerViewHolder
import com.lanvalor.busineeslib.common.navigation.Navigator
import com.lanvalor.busineeslib.common.park.ParkInfo
import com.lanvalor.busineeslib.common.park.ReportUrls
import com.lanvalor.busineeslib.managers.XRecyclerViewHelper
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import com.lanvalor.fee.parkdata.R
import com.lanvalor.fee.parkdata.mvp.notify.NotifyContact
import com.lanvalor.fee.parkdata.mvp.notify.NotifyModel
import com.lanvalor.fee.parkdata.mvp.notify.NotifyPresenter
import com.lanvalor.lib.utils.DateUtils
import com.ecar.ecarnetwork.http.exception.CommonException
import com.jcodecraeer.xrecyclerview.XRecyclerView
import urils.ecaray.com.ecarutils.Utils.DensityUtils

class ReportListActivity : BaseActivity<NotifyPresenter, NotifyModel>(), XRecyclerViewHelper.LoadingListener,
    NotifyContact.View {

    /**
     * The helper's setup receives the adapter, so the first read of mXRecyclerViewHelper also
     * creates parkListAdapter.
     */
    private val helperLazy = lazy {
        XRecyclerViewHelper<Any>(mXRecyclerView).setup(parkListAdapter, null, true, true, this)
            .setDivider(17, 1, R.color.divider_color)
    }
    private val mXRecyclerViewHelper get() = helperLazy.value
    private val tvTip by lazy { findViewById<TextView>(R.id.tv_tip) }
    private val noneDataV by lazy { findViewById<RelativeLayout>(R.id.rl_none_data) }
    private var allList: MutableList<ServiceListEntity.DataEntityBean?> = mutableListOf()
    private val mXRecyclerView by lazy { findViewById<XRecyclerView>(R.id.x_recycler_view) }
    private var curItem: ServiceListEntity.DataEntityBean? = null
    private var parkId = ""
    /**
     * Top margin in pixels, given only to the first row; it stays 0 until initView converts 9dp.
     */
    private var top = 0

    private val parkListAdapterLazy = lazy {
        object : BaseRecyclerAdapter<ServiceListEntity.DataEntityBean>(mXRecyclerView, this) {
            override fun getLayoutId(): Int = R.layout.item_report_list

            override fun conner(holder: RecyclerViewHolder, entity: ServiceListEntity.DataEntityBean) {
                val params = holder.getView(R.id.ll_item_root).getLayoutParams() as RecyclerView.LayoutParams
                // Other rows get their margin set back to 0 because view holders are recycled and
                // could keep the first row's margin.
                params.setMargins(0, if (holder.getItemPosition() == 0) top else 0, 0, 0)
                holder.setText(R.id.tv_report_date,
                    DateUtils.format(entity.serviceReportDate, "yyyy-MM-dd HH:mm:ss", DateUtils.OUTPUT_FORMAT))
                // Unmanned parks get fixed text instead of the car-out count.
                if (ParkInfo.isUnmanned()) {
                    holder.setText(R.id.tv_report_content,
                        "在这一个月里车位管家在每个无人值守的时刻为您的停车场提供周到的服务")
                } else holder.setText(R.id.tv_report_content,
                    Html.fromHtml(this@ReportListActivity.resources.getString(R.string.report_car_out_count, entity.carOutCount)))
            }
        }.apply {
            setOnItemClickListener({ entity, position ->
                curItem = entity as ServiceListEntity.DataEntityBean
                curItem?.apply {
                    // Keeps the first seven characters, turning "yyyy-MM-dd HH:mm:ss" into
                    // "yyyy-MM", so serviceReportDate must have at least seven characters.
                    val sdfs = serviceReportDate.substring(0, 7)
                    val params = Bundle()
                    // The URL and parkGuid come from the global current park, not from the tapped
                    // entity.
                    params.putString("url", ReportUrls.build(ParkInfo.curParkGuid, ParkInfo.curParkName, sdfs, 0))
                    params.putString("parkGuid", ParkInfo.curParkGuid)
                    params.putString("title", "服务报告")
                    params.putString("date", sdfs)
                    params.putInt("topType", 4)
                    Navigator.open(this@ReportListActivity, params)
                }
            })
        }
    }
    private val parkListAdapter get() = parkListAdapterLazy.value


    override fun initView() {
        setTopBarVisible(true)
        topBar.setTitle("服务报告")
        isSimpleTopBar = false
        parkId = ""
        top = DensityUtils.dp2px(this, 9.0f)
        // With no current park nothing is requested, and the list stays empty.
        if (!TextUtils.isEmpty(ParkInfo.curParkGuid)) {
            showLoading()
            netData
        }
    }

    /**
     * Every read of this property sends a request for the helper's load-more page, so a bare
     * "netData" statement starts a load.
     */
    private val netData: Unit
        get() = mPresenter.requestServiceList(ParkInfo.curParkGuid, mXRecyclerViewHelper.getLoadMorePage())

    override fun layoutId(): Int = R.layout.activity_report_list

    override fun initListener() {
        super.initListener()
        // Tapping the empty-state view retries from the refresh page.
        noneDataV.setOnClickListener {
            showLoading()
            onRefresh()
        }
    }

    override fun onRefresh() {
        mPresenter.requestServiceList(ParkInfo.curParkGuid, mXRecyclerViewHelper.getRefreshPage())
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no park selected or request code 888, the list is emptied and parkId cleared, so
        // the next park that is chosen differs from parkId and reloads.
        if (TextUtils.isEmpty(ParkInfo.curParkGuid) || requestCode == 888) {
            //清空显示的数据
            if (parkListAdapter.getData().size > 0) {
                allList.clear()
                mXRecyclerViewHelper?.setData(allList)
            }
            parkId = ""
        } else {
            // Reloads only when the selected park differs from the one shown and request 1000
            // returned RESULT_OK.
            if (ParkInfo.curParkGuid != parkId) {
                if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                    //重新加载数据
                    clearAndReq()
                }
            }
        }
    }

    private fun clearAndReq() {
        allList.clear()
        mXRecyclerViewHelper?.setData(allList)
        // The helper is reset before onLoadMore so the load-more page starts over for the new
        // park.
        mXRecyclerViewHelper?.reset()
        onLoadMore()
        parkId = ParkInfo.curParkGuid
    }

    override
    fun loadData() {
        super.loadData()
        //上次请求未成功时重新加载
        if (tvTip.text.toString() != getString(R.string.load_success_tip)) {
            showLoading()
            netData
        }
    }

    override fun onLoadMore() {
        noneDataV.visibility = View.GONE
        netData
    }

    override fun onServiceListSuccess(response: ServiceListEntity.response?, ex: CommonException?) {
        if (ex == null) {
            allList.clear()
            // allList becomes the response's own list, and a null list leaves it empty.
            response?.list?.let { allList = it }
            mXRecyclerViewHelper.setData(allList)
            tvTip.setText(getString(R.string.load_success_tip))
            // Emptiness is read from the adapter's data rather than allList.
            if ((mXRecyclerView.adapter as BaseRecyclerAdapter<*>).getData().size == 0) {
                noneDataV.visibility = View.VISIBLE
            } else
                noneDataV.visibility = View.GONE
        } else {
            // Code "1002" shows a fixed no-network message, while other errors show the server
            // message and report the failed load to the helper.
            if ("1002" == ex.getCode()) tvTip.setText("没有网络连接，请稍后重试")
            else {
                tvTip.setText(ex.getMsg())
                mXRecyclerViewHelper.onLoadFailed()
            }
            noneDataV.visibility = View.VISIBLE
        }
    }

}
