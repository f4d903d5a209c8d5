/*
 * Shows the current park's service reports in a paged, pull-to-refresh list. initViewsAndData,
 * onReloadRequest and onLoadMore ask the presenter for a page for AppGlobal.curParkGuid.
 * onServiceListResult replaces allList, passes it to recyclerViewHelper and switches the
 * empty/error view. Tapping a row opens a web page for that report's month. onActivityResult uses
 * parkId, the park the list was last reset for, to decide whether a returning screen should
 * trigger a reload.
 */
package com.lanvalor.fee.parkdata.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import router.ArouterNavigator
import app.core.RecyclerViewHelper
import app.fee.data.ui.R.ColorIds
import app.fee.data.ui.R.LayoutIds
import app.fee.data.ui.R.StringIds
import app.fee.data.ui.R.ViewIds
import app.message.ServiceListContract
import app.message.ServiceListModelImpl
import app.message.ServiceListPresenterImpl
import app.util.DateUtil
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import n.a.a.a.c.o

class ServiceListActivity :BaseActivity<ServiceListPresenterImpl,ServiceListModelImpl>(),RecyclerViewHelper.LoadingListener,
    ServiceListContract.ServiceListView {


    //列表首项的上边距
    private var topMargin = 0
    /**
     * The last tapped report; it is only set by the item click listener.
     */
    private var curItem: ServiceListEntity.DataEntityBean? = null

    /**
     * Built on first use. It reads xRecyclerView, which calls findViewById, so the content layout
     * must already be inflated.
     */
    private val parkListAdapter by lazy {
        object : BaseRecyclerAdapter<ServiceListEntity.DataEntityBean>(xRecyclerView, this) {

            override fun getLayoutId(): Int {
                return LayoutIds.item_service_report
            }

            @SuppressLint("StringFormatMatches")
            override fun bindItem(holder: CommonViewHolder, item: ServiceListEntity.DataEntityBean) {

                val lp = holder.findView<View>(ViewIds.item_root).layoutParams as RecyclerView.LayoutParams
                // Only the first row gets topMargin. Other rows are set back to 0 because holders
                // are recycled and would otherwise keep that margin.
                lp.setMargins(0, if (holder.lastPosition == 0) topMargin else 0, 0, 0)

                holder.setTextString(ViewIds.tv_date, DateUtil.convertDateFormat(item.serviceReportDate,
                    "yyyy-MM-dd HH:mm:ss",
                    DateUtil.DISPLAY_FORMAT
                ))
                // Trial mode shows fixed text instead of the real carOutCount.
                if (AppGlobal.isTrialMode()) {
                    holder.setTextString(ViewIds.tv_content, "在这一个月里车位管家在每个无人值守的时刻为您的停车场提供周到的服务")
                } else {
                    // The string resource is formatted with carOutCount and then parsed as HTML,
                    // so the resource may contain markup.
                    holder.setText(
                        ViewIds.tv_content,
                        Html.fromHtml(
                            this@ServiceListActivity.resources.getString(
                                StringIds.service_report_content,
                                item.carOutCount
                            )
                        )
                    )
                }
            }
        }.apply {
            setOnItemClickListener { item, _ ->
                curItem = item as ServiceListEntity.DataEntityBean
                curItem?.let {
                    // The first seven characters of "yyyy-MM-dd HH:mm:ss" are the "yyyy-MM" month,
                    // which both the URL and the bundle use. Shorter strings would throw here.
                    val date = it.serviceReportDate.substring(0,7)
                    val bundle = Bundle()
                    bundle.putString("url",UrlConfig.getServiceCaseUrl(AppGlobal.curParkGuid, AppGlobal.parkName, date, 0))
                    bundle.putString("parkGuid", AppGlobal.curParkGuid)
                    bundle.putString("title", "服务报告")
                    bundle.putString("date", date)
                    bundle.putInt("topType", 4)
                    ArouterNavigator.openCommonWeb(this@ServiceListActivity, bundle)
                }
            }
        }
    }

    /**
     * Wires the adapter with refresh and load-more both enabled and this activity as the listener,
     * then adds a divider.
     */
    private val recyclerViewHelper: RecyclerViewHelper<Any?> by lazy {
        RecyclerViewHelper<Any?>(xRecyclerView).setupWithRefreshLoad(parkListAdapter,
            null,true, true,this)
            .addDivider(17, 1, ColorIds.color_divider)
    }

    private val tvTip: TextView by lazy {
        findViewById(ViewIds.tv_tip)
    }

    private val noneDataView: RelativeLayout by lazy {
        findViewById(ViewIds.rl_none_data)
    }

    /**
     * Each successful result replaces this list rather than appending to it.
     */
    private var allList: MutableList<ServiceListEntity.DataEntityBean> = java.util.ArrayList()

    private val xRecyclerView: XRecyclerView by lazy {
        findViewById(ViewIds.x_recycler_view)
    }

    /**
     * An empty value means no park has been recorded, so any selected park counts as changed.
     */
    private var parkId: String = ""//停车场id

    /**
     * This only shows the dialog. Every caller pairs it with a request.
     */
    override fun reloadList() {
        showLoadingDialog()
    }

    override fun onPostInit() {
        super.onPostInit()
        // Tapping the empty view fetches the helper's current page without resetting it.
        noneDataView.setOnClickListener {
            reloadList()
            onLoadMore()
        }
    }

    /**
     * 清空变量并刷新数据
     */
    private fun resetAndReload() {
        // Clears the old park's rows before the new request so stale data is not shown.
        allList.clear()
        recyclerViewHelper?.setDataList(allList)
        recyclerViewHelper?.finishLoadingState()
        //服务器刷新
        onReloadRequest()
        // The park is recorded after the request is sent, so onActivityResult compares later
        // results against it.
        parkId = AppGlobal.curParkGuid
    }


    /**
     * 请求网络加载数据
     */
    private fun requestNetData() {
        val curParkGuid = AppGlobal.curParkGuid
        // Passes the value returned by resetPage(). onLoadMore uses recyclerViewHelper.page
        // instead.
        presenter.loadPage(curParkGuid, recyclerViewHelper.resetPage())
    }

    override fun onErrorRetry() {
        dismissLoadingDialog()
    }

    override fun initViewsAndData() {
        setTitleBarVisible(true)
        navigationBar.setTitle("服务报告")
        pageTrackEnabled = false
        parkId = ""

        topMargin = o.a(this, 9.0f)

        // With no park selected, nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(AppGlobal.curParkGuid)) {
            reloadList()
            requestNetData()
        }
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.act_service_list
    }

    override fun onEmptyClick() {
        super.onEmptyClick()
        // A retry happens only when the tip shows an error message. A list that loaded with no
        // data is not requested again.
        if (tvTip.text.toString() != getString(StringIds.no_data_tip)) { //不是没数据
            reloadList()
            requestNetData()
        }
    }

    override fun onServiceListResult(response: ServiceListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            // If the response has no list, allList stays as the cleared list. Otherwise allList
            // becomes the response's own list object.
            allList.clear()
            val serviceList = response?.list
            serviceList?.let {
                allList = it
            }
            recyclerViewHelper?.setDataList(allList)

            tvTip.text = getString(StringIds.no_data_tip)
            // Emptiness is read from the adapter's items after setDataList.
            val adapter = xRecyclerView.adapter as BaseRecyclerAdapter<*>
            if (adapter.items.size == 0) {
                noneDataView.visibility = View.VISIBLE
            } else {
                noneDataView.visibility = View.GONE
            }
        } else {
            // Every error restores the helper's loading state. Error code 1002 gets a fixed
            // message.
            recyclerViewHelper?.restoreAndFinish()
            // The error code is compared as a string.
            if ("1002" == ex.errorCode) {
                tvTip.text = "没有网络连接，请稍后重试"
            } else {
                tvTip.text = ex.errorMsg
            }
            noneDataView.visibility = View.VISIBLE
        }
    }

    override fun onReloadRequest() {
        noneDataView.visibility = View.GONE
        requestNetData()
    }

    override fun onLoadMore() {
        val curParkGuid = AppGlobal.curParkGuid
        presenter.loadPage(curParkGuid, recyclerViewHelper.page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With a park set and a request code other than 888, the list reloads only when a 1000
        // request returns RESULT_OK and the park differs from parkId.
        if (!TextUtils.isEmpty(AppGlobal.curParkGuid) && requestCode != 888) {
            //停车场变更后重新加载
            if (AppGlobal.curParkGuid != parkId
                && requestCode == 1000 && resultCode == RESULT_OK
            ) {
                resetAndReload()
            }
        } else {
            // Otherwise any shown rows are cleared and parkId is emptied, so the next qualifying
            // result with a park selected reloads.
            if (parkListAdapter != null && parkListAdapter.items.size > 0) {
                allList.clear()
                recyclerViewHelper?.setDataList(allList)
            }
            parkId = ""
        }
    }
}
