/*
 * Shows a paged list of park entry or exit records for the current park and can filter it by a
 * search key. The presenter loads each page, and onFreeOutRecordsResult passes the results to a
 * RecyclerViewHelper, which drives the adapter and the empty view. isIn and isLoad are set only in
 * getLayoutId, so they keep their defaults until that method runs.
 */
package com.lanvalor.fee.parkdata.fragment

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.fee.config.AppGlobal
import app.core.RecyclerViewHelper
import app.util.CollectionUtils
import app.util.ToastUtils
import app.fee.ui.totaldata.R
import app.core.fee.totaldata.adapter.OutInParkRecordAdapter
import app.fee.freeoutpark.FreeOutParkContract
import app.fee.freeoutpark.FreeOutParkModel
import app.fee.freeoutpark.FreeOutParkPresenterImpl
import lib.business.base.net.exception.ApiException
import app.log.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import ext.ui.widget.core.util.DensityUtil

@Route(path = "/feetotaldata/inout_record_fragment")
class OutInParkRecordFragment : BaseFragment<FreeOutParkPresenterImpl, FreeOutParkModel>(),FreeOutParkContract.FreeOutParkView, RecyclerViewHelper.LoadingListener {

    private val tag = "OutInParkRecordFragment"
    private var mAdapter: OutInParkRecordAdapter? = null
    /**
     * Sent with every request; it starts empty and changes only through onSearch.
     */
    private var searchKey = ""
    private var isIn = true
    private var emptyView2: View? = null
    /**
     * Lazy, so the recycler view is looked up on first use rather than while the fragment is being
     * built and has no view.
     */
    private val helper by lazy {
        RecyclerViewHelper<Any>(xRecyclerView)
    }
    private var isLoad = true   //初始化就去请求数据


    fun onSearch(search: String) {
        searchKey = search
        showLoading()
        onReloadRequest()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun getLayoutId(): Int {
        // With no arguments isIn stays true; with arguments but no key, getBoolean returns false
        // and the out layout is chosen.
        isIn = arguments?.getBoolean(EXTER_KEY__DATA_TYPE) ?: isIn
        // Whether to load at start is read from the "parkingId" key and defaults to true.
        isLoad = arguments?.getBoolean("parkingId", true) ?: isLoad
        return if (isIn) R.layout.fragment_in_park_record else R.layout.fragment_out_park_record
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun initData() {
        if (isLoad) {
            showLoading()
            onReloadRequest()
        }
    }

    override fun onReloadRequest() {
        // resetPage restarts paging; the last argument is the inverse of isIn, so the in-record
        // list passes false.
        presenter.requestFreeOutRecords(searchKey,AppGlobal.parkGuid,helper.resetPage(),"","",!isIn)
    }


    override fun onLoadMore() {
        Logger.debug(tag, "onLoadMore")
        // With no rows yet, load-more falls back to a full reload from the first page.
        if (!CollectionUtils.isEmpty(mAdapter?.items)) {
            presenter.requestFreeOutRecords(searchKey, AppGlobal.parkGuid,helper.page,"","",!isIn)
        } else {
            onReloadRequest()
        }
    }

    override fun onEmptyRetryClick() {
        showLoading()
        onReloadRequest()
    }

    override fun onFreeOutRecordsResult(response: FreeOutInParkRecordEntity.response?, ex: ApiException?) {
        if (ex == null) {
            helper.setDataList(response?.Datalist)
        } else {
            // The error view appears only when nothing is shown yet and the code is "1002";
            // otherwise the rows stay, a toast shows and the helper ends its refresh state.
            if (CollectionUtils.isEmpty(mAdapter?.items) && TextUtils.equals(ex.code, "1002")) {
                showErrorView(helper)
            } else {
                ToastUtils.show(ex.message)
                helper.restoreAndFinish()
                xRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    private val xRecyclerView by lazy {
        findView<XRecyclerView>(R.id.recycler_view)
    }

    override fun initViews() {
        activity?.let {
            // If there is no activity, mAdapter stays null and the helper is set up without an
            // adapter.
            mAdapter = OutInParkRecordAdapter(xRecyclerView, it, isIn)
        }

        emptyView2 = showEmptyView(false)
        // The next line assumes the empty view's parent is a RelativeLayout and pushes it down
        // 33dp.
        helper.setup(mAdapter, emptyView2, this)

        ((emptyView2?.layoutParams) as RelativeLayout.LayoutParams).setMargins(0, DensityUtil.dpToPx(activity, 33f), 0, 0)
    }

    companion object {
        //数据的类型key
        var EXTER_KEY__DATA_TYPE = "EXTER_KEY__DATA_TYPE"
    }
}
