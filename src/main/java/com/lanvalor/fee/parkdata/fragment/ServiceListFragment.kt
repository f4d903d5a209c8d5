/*
 * Shows a paged list of service reports for the park in AppGlobal.parkGuid, and opens a web page
 * for a report when its row is tapped. Loading starts when netData is read, from initViews, a
 * reload or a retry. Reading it resets the helper's page and asks the presenter for data. The
 * presenter answers through onServiceListResult, which replaces allList, passes it to the
 * RecyclerViewHelper and shows or hides the empty view. onActivityResult compares the global park
 * with parkId, which reloadParkData sets, to decide whether to reload or clear. ParkAdapter reads
 * the fragment's top margin and resources while binding rows.
 */
package com.lanvalor.fee.parkdata.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import router.ArouterNavigator
import app.core.RecyclerViewHelper
import app.main.fee.totaldata.R
import app.message.ServiceListContract
import app.message.ServiceListModelImpl
import app.message.ServiceListPresenterImpl
import app.util.DateUtil
import app.util.ActivityNavigator as ViewUtil
import lib.business.base.net.exception.ApiException
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import ext.ui.widget.core.util.DensityUtil

@Route(path = "/feetotaldata/bannerfragment")
class ServiceListFragment : com.lanvalor.busineeslib.base.BaseFragment<ServiceListPresenterImpl, ServiceListModelImpl>(), RecyclerViewHelper.LoadingListener, ServiceListContract.ServiceListView {

    private var curItem: ServiceListEntity.DataEntityBean? = null
    /**
     * Pixel top margin for the first row, computed from 9 dp in initViews before any data is
     * requested.
     */
    private var top = 0

    private val parkListAdapter: ParkAdapter by lazy {
        ParkAdapter(this, mXRecyclerView, activity).apply {
            setOnItemClickListener { item, _ ->
                curItem = item as ServiceListEntity.DataEntityBean
                curItem?.let {
                    // Keeps the year-month prefix of a "yyyy-MM-dd HH:mm:ss" value, which is the
                    // same format bindItem parses. A value shorter than 7 characters throws here.
                    val date = it.serviceReportDate.substring(0, 7)
                    val bundle = Bundle()
                    // Park guid and name come from AppGlobal, not from the row, so only the month
                    // differs between rows.
                    bundle.putString("url", UrlConfig.getServiceCaseUrl(AppGlobal.parkGuid, AppGlobal.parkName, date, 0))
                    bundle.putString("parkGuid", AppGlobal.parkGuid)
                    bundle.putString("title", "服务报告")
                    bundle.putString("date", date)
                    bundle.putInt("topType", 4)
                    ArouterNavigator.openCommonWeb(activity, bundle)
                }
            }
        }
    }

    /**
     * Typed nullable but never null once created. It wires refresh and load-more to this fragment
     * as the listener.
     */
    private val mXRecyclerViewHelper: RecyclerViewHelper<*>? by lazy {
        RecyclerViewHelper<ServiceListEntity.DataEntityBean>(mXRecyclerView)
                .setupWithRefreshLoad(parkListAdapter, null, true, true, this)
                .addDivider(17, 1, R.color.divider)
    }

    private val tvTip: TextView by lazy {
        ViewUtil.findView(rootView, R.id.tv_tip) as TextView
    }

    private val noneDataV: RelativeLayout by lazy {
        ViewUtil.findView(rootView, R.id.rl_none_data) as RelativeLayout
    }


    /**
     * Reassigned to the response's list on success, so it may be that list rather than a copy.
     */
    private var allList: MutableList<ServiceListEntity.DataEntityBean> = ArrayList()
    private val mXRecyclerView: XRecyclerView by lazy {
        findView(R.id.recycler_view) as XRecyclerView
    }

    private var parkId: String = ""

    private fun reloadParkData() {
        allList.clear()
        mXRecyclerViewHelper?.setDataList(allList)
        mXRecyclerViewHelper?.finishLoadingState()
        onReloadRequest()
        // Recorded after the request starts. onActivityResult compares this value with
        // AppGlobal.parkGuid to detect a park change.
        parkId = AppGlobal.parkGuid
    }

    // Reading this property requests the first page of the current park
    private val netData: Unit
        get() {
            // Re-creates the presenter when it is missing or detached, so loadPage below has a
            // view to answer to.
            if (presenter == null || !presenter.isViewAttached){
                initPresenter()
            }
            presenter.loadPage(AppGlobal.parkGuid, mXRecyclerViewHelper!!.resetPage())
        }

    override fun onServiceListResult(response: ServiceListEntity.response?, ex: ApiException?) {
        if(ex==null){
            // If the response or its list is null, allList stays cleared and the empty view
            // appears.
            allList.clear()
            response?.list?.let {
                allList = it
            }
            mXRecyclerViewHelper?.setDataList(allList)
            tvTip.text = getString(R.string.empty_tip)
            // Checks the adapter's items, not allList, to decide on the empty view.
            if ((mXRecyclerView.adapter as BaseRecyclerAdapter<*>).items.size == 0) {
                noneDataV.visibility = View.VISIBLE
            } else {
                noneDataV.visibility = View.GONE
            }
        }else {
            // Every error calls restoreAndFinish. Code "1002" shows the no-network tip.
            mXRecyclerViewHelper?.restoreAndFinish()
            if ("1002" == ex.code) {
                tvTip.text = "没有网络连接，请稍后重试"
            } else {
                tvTip.setText(ex.message)
            }
            // Any error shows the empty view, even if rows were already listed.
            noneDataV.visibility = View.VISIBLE
        }
    }

    override fun onReloadRequest() {
        noneDataV.visibility = View.GONE
        netData
    }

    override fun onLoadMore() {
        // Uses the helper's current page without resetting it. The empty-view click also calls
        // this.
        presenter.loadPage(AppGlobal.parkGuid, mXRecyclerViewHelper!!.page)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service_list
    }

    class ParkAdapter(private val fragment: ServiceListFragment,rv: XRecyclerView, activity: FragmentActivity?) : BaseRecyclerAdapter<ServiceListEntity.DataEntityBean>(rv, activity) {

        override fun getLayoutId(): Int {
            return R.layout.item_service_list
        }

        @SuppressLint("StringFormatMatches")
        override fun bindItem(holder: CommonViewHolder, entity: ServiceListEntity.DataEntityBean) {
            val itemRoot = holder.findView<View>(R.id.item_root)
            val params = itemRoot.layoutParams as RecyclerView.LayoutParams
            // Recycled views keep old params, so non-first rows must be set back to 0.
            params.setMargins(0, if (holder.lastPosition == 0) fragment.top else 0, 0, 0)
            holder.setTextString(R.id.tv_date, DateUtil.formatDateString(entity.serviceReportDate, "yyyy-MM-dd HH:mm:ss", DateUtil.LOCALE))
            // In trial mode the row shows fixed text, and carOutCount is not used.
            if (AppGlobal.isTrialMode()) {
                holder.setTextString(R.id.tv_content, "在这一个月里易泊助手在每个无人值守的时刻为您的停车场提供周到的服务")
            } else {
                // carOutCount is formatted into the resource string, and the result is parsed as
                // HTML.
                holder.setText(R.id.tv_content, Html.fromHtml(fragment.resources.getString(R.string.service_report_summary, entity.carOutCount)))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: parkId "A", global guid "B", request 1000 with RESULT_OK reloads. With the same
        // guid, or any other code, nothing happens. An empty guid or request 888 clears the list
        // and parkId instead, so the next result with a park counts as a change.
        if (!TextUtils.isEmpty(AppGlobal.parkGuid) && requestCode != 888) {
            if (!AppGlobal.parkGuid.equals(parkId) && requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                reloadParkData()
            }
        } else {
            if (parkListAdapter != null && parkListAdapter.items.size > 0) {
                allList.clear()
                mXRecyclerViewHelper?.setDataList(allList)
            }
            parkId = ""
        }
    }

    override fun onAfterInitData() {
        super.onAfterInitData()
        // Shows loading, then requests the current page rather than the first.
        noneDataV.setOnClickListener {
            v: View? ->  showLoading()
            onLoadMore()
        }
    }

    override fun initViews() {
        isPageTrackEnabled = false
        parkId = ""
        top = DensityUtil.dpToPx(activity, 9f)
        // Without a selected park, nothing is requested until onActivityResult reloads.
        if (!TextUtils.isEmpty(AppGlobal.parkGuid)) {
            showLoading()
            netData
        }
    }

    override fun onEmptyRetryClick() {
        super.onEmptyRetryClick()
        // Retries only when the tip differs from the empty-data text, which happens after an error
        // replaced it. An empty success gives no retry.
        if (tvTip.getText().toString() != getString(R.string.empty_tip)) {
            showLoading()
            netData
        }
    }

}
