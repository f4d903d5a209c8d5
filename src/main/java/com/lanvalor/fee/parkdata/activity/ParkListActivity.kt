/*
 * Shows a list of parks to choose from, loaded through the presenter or taken from the park list
 * cached in UserSession, and filters it locally as the user types. initEvents reads the launch
 * flags isAll, isReport, isCanProcess and value from the intent. initViewsAndData sets the title,
 * the click handling and the first data, and onPostInit wires the search field only while it is
 * visible. onParkListResult replaces allList, filterList works only on allList, and
 * ParkListAdapter reads keyStr, allList, isReport, value, isCanProcess and top from this activity
 * while binding. A click either opens a service-report web page or returns the chosen park's name
 * and guid and finishes.
 */
package com.lanvalor.fee.parkdata.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import app.core.feeui.totaldata.R
import android.animation.ValueAnimator
import app.core.RecyclerViewHelper
import app.text.SoftKeyBoardListener
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import app.fee.config.UserSession
import router.ArouterNavigator
import app.fee.parklist.FeeContract
import app.fee.parklist.ParkListModelImpl
import app.fee.parklist.ParkListPresenterImpl
import lib.business.base.net.exception.ApiException
import app.util.ToastUtils
import app.util.ActivityNavigator
import ext.ui.widget.core.util.DensityUtil
import widget.input.keyboard.helper.utils.KeyboardUtils

/**
 * 选择停车场列表界面
 */
@Route(path = "/feetotaldata/parklistacitivity")
class ParkListActivity : BaseActivity<ParkListPresenterImpl, ParkListModelImpl>(), FeeContract.FeeContractView, RecyclerViewHelper.LoadingListener {

    private val mXRecyclerView by lazy { ActivityNavigator.findView<XRecyclerView>(this, R.id.recycler_view) }
    private val vSearch by lazy { findViewById<View>(R.id.v_search) }
    /**
     * When true and there is more than one park, an aggregate "全部停车场" entry with an empty ParkGuid
     * is placed first in allList.
     */
    private var isAll = false
    /**
     * Report mode loads the list from the network every time, shows value plus " 服务报告" in place of
     * addresses, and opens a web page on click instead of returning a result.
     */
    var isReport = false
    private val parkListAdapter by lazy { ParkListAdapter(this, mXRecyclerView) }
    /**
     * 旗下停车场当前选择的停车场
     */
    private var curItem: ParkListEntity.response.DataEntityBean? = null
    /**
     * A buffer reused by filterList: it is cleared on each non-empty search, so the list handed
     * out earlier is the same object that gets refilled.
     */
    private var keyStrList: MutableList<ParkListEntity.response.DataEntityBean>? = null
    /**
     * Stays -1 until the first click; after that it holds the click position plus one, the index
     * passed to notifyItemChanged.
     */
    private var curPosition = -1
    private val mXRecyclerViewHelper by lazy { RecyclerViewHelper<Any>(mXRecyclerView) }
    /**
     * Holds the source rows for filtering, and the adapter's aggregate count is its size minus
     * one.
     */
    var allList: MutableList<ParkListEntity.response.DataEntityBean> = ArrayList()//原始列表
    private val etInputContent by lazy { ActivityNavigator.findView<EditText>(this, R.id.et_input_content) }
    private val tvSearch by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_search) }
    /**
     * Holds the current search text, updated on every keystroke; it is also sent to loadParkList
     * and used by the adapter for highlighting.
     */
    var keyStr: String = ""
    override fun getContentLayoutId(): Int {
        return R.layout.activity_park_list
    }

    /**
     * False means view-only: the search field is hidden, no click listener is set, selection icons
     * are hidden and finish runs without the close animation.
     */
    var isCanProcess: Boolean = true
    var value: String = ""

    /**
     * Top margin in pixels that the adapter gives only to the row whose lastPosition is 0.
     */
    val top by lazy { DensityUtil.dpToPx(this, 9f) }
    override fun initEvents() {
        // The launcher must put the flags in a Bundle keyed by the route path; the bundle is read
        // without a null check.
        val bundle = intent.getBundleExtra("/feetotaldata/parklistacitivity")
        isAll = bundle.getBoolean("isAll")
        isReport = bundle.getBoolean("isReport")
        // isCanProcess defaults to true when absent, while isAll and isReport default to false.
        isCanProcess = bundle.getBoolean("isCanProcess", true)
        bundle.getString("value", "").apply {
            value = this
        }
    }

    override fun onEmptyClick() {
        super.onEmptyClick()
        showLoadingState()
        // Reading netData sends loadParkList with the current keyStr, isReport and value.
        netData
    }

    override fun onPostInit() {
        // The field is hidden in report and view-only modes, so no search listeners are attached
        // then.
        if (etInputContent.visibility == View.GONE) {
            return
        }
        tvSearch.setOnClickListener {
            KeyboardUtils.showKeyboard(this)
        }
        // Done or search re-applies the filter with the current keyStr; returning true consumes
        // every editor action, not only these two.
        etInputContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                mXRecyclerViewHelper.setDataList(filterList(keyStr))
                KeyboardUtils.hideKeyboardFrom(etInputContent, this)
            }
            true
        }
        etInputContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // keyStr is set before filtering so the adapter highlights the same text the list was
            // filtered by.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                keyStr = s.toString()
                mXRecyclerViewHelper.setDataList(filterList(keyStr))
            }
        })
        // Keyboard show and hide drive the vSearch overlay, the search bar animation and the
        // field's cursor and focus.
        SoftKeyBoardListener.attach(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun onKeyboardHidden(height: Int) {
                vSearch.visibility = View.GONE
                animateSearchBar(false)
                etInputContent.isCursorVisible = false
                etInputContent.clearFocus()
            }

            override fun onKeyboardShown(height: Int) {
                vSearch.visibility = View.VISIBLE
                animateSearchBar(true)
                etInputContent.isCursorVisible = true
                etInputContent.isFocusable = true
                etInputContent.isFocusableInTouchMode = true
                etInputContent.requestFocus()
            }
        })
        // Consuming every touch keeps taps on the overlay from reaching the views under it.
        vSearch.setOnTouchListener { _, _ ->
            true
        }
    }

    override fun initViewsAndData() {
        navigationBar.setup()
        // Titles: view-only gives "旗下停车场", report gives "服务报告", anything else gives "选择停车场" with
        // the search field kept.
        if (!isCanProcess) {
            navigationBar.setTitle("旗下停车场")
            etInputContent.visibility = View.GONE
        } else {
            if (isReport) {
                navigationBar.setTitle("服务报告")
                etInputContent.visibility = View.GONE
            } else {
                navigationBar.setTitle("选择停车场")
            }
        }
        etInputContent.isCursorVisible = false
        if (isCanProcess) {
            parkListAdapter.setOnItemClickListener { obj, position ->
                if (curItem != null) {
                    curItem!!.isSelect = false
                    parkListAdapter.notifyItemChanged(curPosition, "selectStatus0")
                }
                curItem = obj as ParkListEntity.response.DataEntityBean
                // For example a click reported at position 2 sets curPosition to 3, and both
                // payload notifications use that index.
                curPosition = position + 1
                if (curItem != null) {
                    curItem!!.isSelect = true
                }
                parkListAdapter.notifyItemChanged(curPosition, "selectStatus1")
                if (isReport) {
                    val bundle = Bundle()
                    curItem?.apply {
                        // The report URL is built from the park's guid, name and
                        // serviceReportDate, plus 0.
                        bundle.putString("url", UrlConfig.getServiceCaseUrl(ParkGuid, ParkName, serviceReportDate, 0))
                    }
                    bundle.putString("parkGuid", curItem?.ParkGuid)
                    bundle.putString("title", "服务报告")
                    bundle.putString("date", curItem?.serviceReportDate)
                    bundle.putInt("topType", 4)
                    ArouterNavigator.openCommonWeb(this, bundle)
                } else {
                    // The chosen bean becomes the current park and is returned as ParkName and
                    // ParkGuid with RESULT_OK.
                    AppGlobal.setCurrentPark(curItem)
                    setResult(Activity.RESULT_OK, Intent().putExtra("ParkName", curItem?.ParkName).putExtra("ParkGuid", curItem?.ParkGuid))
                    // The beans are the same objects held in UserSession's park list, so the
                    // selection flag is reset before finishing.
                    curItem?.isSelect = false
                    finish()
                }
            }
        }
        // The empty view covers the list alone, so the search field stays usable after no match
        (errorLayout.parent as ViewGroup).removeView(errorLayout)
        findViewById<ViewGroup>(R.id.fl_park_list).addView(errorLayout, 1)
        // Wires the adapter, the moved empty view and this activity as loading listener, with a
        // divider between rows.
        mXRecyclerViewHelper.setupWithRefreshLoad(parkListAdapter, errorLayout, true, false, this)
                .addDivider(17, 1, R.color.color_divider)
        // Report mode always asks the network, while selection mode uses the cached list when it
        // is non-empty.
        if (isReport) {
            //服务报告获取列表
            setEmptyImage(R.drawable.empty_no_permission)
            setEmptyText(R.string.no_report)
            showLoadingState()
            netData
        } else {
            //其他的获取列表
            setEmptyImage(R.drawable.empty_no_park)
            UserSession.getInstance().parkList.let {
                if (it == null || it.DataList.size == 0) {
                    showLoadingState()
                    netData
                } else {
                    // The aggregate entry is added only with isAll, more than one park, and a
                    // first cached entry whose guid is neither null nor empty; for example cached
                    // [A, B] gives [全部停车场, A, B].
                    if (isAll) {
                        if (it.DataList.size > 1) {
                            val tParkguid = it.DataList[0].ParkGuid
                            if (tParkguid == null || tParkguid.isEmpty()) {
                                //第一个是全部停车场
                            } else {
                                //添加一个全部停车场在第一位
                                allList.add(0, ParkListEntity.response.DataEntityBean().apply {
                                    this.ParkName = "全部停车场"
                                    this.ParkGuid = ""
                                })
                            }
                        }
                    }
                    allList.addAll(it.DataList)
                    mXRecyclerViewHelper.setDataList(allList)
                }
            }
        }
    }

    override fun showLoadingState() {
        showLoadingDialog()
    }

    override fun hideLoadingState() {
        dismissLoadingDialog()
    }

    /**
     * Reloads with the same keyStr, isReport and value.
     */
    override fun onReloadRequest() {
        netData
    }

    override fun onLoadMore() {

    }

    /**
     * 加载新数据
     */
    private val netData: Unit
        get() = presenter.loadParkList(keyStr, isReport, value)

    /**
     * A success replaces allList, a null DataList empties the list, and errors are handled by
     * code.
     */
    override fun onParkListResult(response: ParkListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            if (response?.DataList != null) {
                // A copy, so the aggregate entry added below stays out of the cached list.
                allList = ArrayList(response.DataList)
                if (!isReport) {
                    // The response is cached only outside report mode, before the aggregate entry
                    // is added, and unlike the cached path no check is made on the first guid.
                    UserSession.getInstance().parkList = response
                    //保存列表
                    if (isAll && allList.size > 1) {

                        //添加一个全部停车场在第一位
                        allList.add(0, ParkListEntity.response.DataEntityBean().apply {
                            this.ParkName = "全部停车场"
                            this.ParkGuid = ""
                        })
                    }
                }
                mXRecyclerViewHelper.setDataList(allList)
            } else {
                // Clears the list so no stale rows from an earlier load remain.
                allList.clear()
                mXRecyclerViewHelper.setDataList(allList)
            }
        } else {
            // Code "1002" shows the empty state; any other error shows its message and restores
            // the list view.
            if ("1002" == ex.code) {
                showEmptyState(mXRecyclerViewHelper, true)
            } else {
                ToastUtils.show(ex.message)
                mXRecyclerViewHelper.restoreAndFinish()
                mXRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun finish() {
        super.finish()
        // The close animation plays only after a park was chosen in selection mode.
        if (isCanProcess && !isReport) {
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboardFrom(etInputContent, this)
    }

    /**
     * Over 300 ms a ratio goes from 0 to 1; showing shrinks the field by up to 46dp while tvSearch
     * fades in and slides from 64dp to 0, and hiding does the reverse. The start width is taken
     * once per call, so at density 3 a 300px field ends at 300 - 138 = 162px when shown.
     */
    private fun animateSearchBar(isShow: Boolean) {
        val wTextInput = etInputContent.width * 1.0f
        val vHide = ValueAnimator.ofFloat(0f, 1f)
        if (isShow) {
            tvSearch.visibility = View.VISIBLE
        }
        vHide.addUpdateListener { animation ->
            val ratio = animation.animatedValue as Float
            val translation = DensityUtil.dpToPx(this, 64f) * ratio
            val reduceWidth = DensityUtil.dpToPx(this, 46f) * ratio
            val wNewInput: Double
            if (isShow) {
                wNewInput = wTextInput.toDouble() - reduceWidth
                tvSearch.alpha = ratio
                tvSearch.translationX = DensityUtil.dpToPx(this, 64f) - translation
            } else {
                wNewInput = wTextInput.toDouble() + reduceWidth
                tvSearch.alpha = 1 - ratio
                tvSearch.translationX = translation
            }
            val layoutParams = etInputContent.layoutParams
            layoutParams.width = wNewInput.toInt()
            etInputContent.requestLayout()
        }
        vHide.setDuration(300) //300 millis
        vHide.start()
    }

    /**
     * 过滤列表
     */
    private fun filterList(keyStr: String): List<ParkListEntity.response.DataEntityBean>? {
        // An empty key returns allList itself, aggregate entry included.
        if (keyStr.length == 0) {
            return allList
        }
        if (keyStrList == null) {
            keyStrList = ArrayList()
        } else {
            keyStrList!!.clear()
        }
        // The match is a case-insensitive substring on the name, or on a non-empty address outside
        // report mode; for example "ab" matches "ABC Park". The entry with an empty guid is never
        // returned.
        for (dataEntityBean in allList) {
            //第一个是全部停车场，不参与查询
            if ("" == dataEntityBean.ParkGuid) {
                continue
            }
            if (dataEntityBean.ParkName.lowercase().contains(keyStr.lowercase())) {
                keyStrList?.add(dataEntityBean)
            } else if (!isReport && !TextUtils.isEmpty(dataEntityBean.address) && dataEntityBean.address.lowercase().contains(keyStr.lowercase())) {
                keyStrList?.add(dataEntityBean)
            }
        }
        //如果搜索出来条数大于0,则隐藏阴影控件
        if (keyStrList?.size ?: 0 > 0) {
            vSearch.visibility = View.GONE
        }
        return keyStrList
    }
}
