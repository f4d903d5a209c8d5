/*
 * Shows the current park's repair orders as a paged list. Each row shows the order's status, and
 * an action button either urges the repair or opens a rating dialog. Reloads are triggered by
 * integer codes posted on the RxBus "changeFixCode" tag. Each code is stored in fixCode and
 * replayed when the fragment becomes visible or finishes initialising. curItem and curPosition
 * remember the row last acted on, so later presenter callbacks and bus events can mark it status 4
 * and redraw only that row. Loaded data comes back through the FixContract.Callback methods, which
 * fill allList and switch between the list and the empty view.
 */
package com.lanvalor.fee.parkdata.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import com.lanvalor.busineeslib.views.RatingDialog
import com.lanvalor.fee.parkdata.activity.FixDetailActivity
import com.gyf.immersionbar.ImmersionBar
import com.jcodecraeer.xrecyclerview.XRecyclerView
import shared.app.fee.module.R
import common.fee.totaldata.ui.mvp.fix.FixContract
import common.fee.totaldata.ui.mvp.fix.FixListModel
import common.fee.totaldata.ui.mvp.fix.FixListPresenter
import app.core.RecyclerViewHelper
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import app.util.ActivityNavigator
import app.util.ToastUtils
import lib.business.base.net.exception.ApiException
import app.log.Logger
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

@Route(path = "/feetotaldata/reportfragment2")
class FixListFragment2: BaseFragment<FixListPresenter, FixListModel>(),
        RecyclerViewHelper.LoadingListener,
        FixContract.Callback{

    /**
     * Both views are looked up lazily on first access, so they must not be touched before the
     * layout exists.
     */
    private val noneDataV by lazy { findView<RelativeLayout>(R.id.rl_none_data) }
    private val tvTip by lazy { findView<TextView>(R.id.tv_tip) }

    override fun getLayoutId() = R.layout.fragment_fix_list

    private var mXRecyclerView: XRecyclerView? = null
    private var parkListAdapter: BaseRecyclerAdapter<FixListEntity.ItemBean>? = null
    private var mXRecyclerViewHelper: RecyclerViewHelper<Any>? = null

    /**
     * Builds the row adapter and the item click handler, then wraps the view in a
     * RecyclerViewHelper with this fragment as its LoadingListener, so refresh and load-more reach
     * onReloadRequest and onLoadMore.
     */
    private fun setupRecyclerView() {
        mXRecyclerView = findView<XRecyclerView>(R.id.recycler_view)
        val context = activity
        val adapter = object : BaseRecyclerAdapter<FixListEntity.ItemBean>(mXRecyclerView, context) {

            override fun getLayoutId() = R.layout.item_fix_list

            override fun bindItem(holder: CommonViewHolder, entity: FixListEntity.ItemBean) {
                val checkId = R.id.tv_status
                // Status 0 to 2 shows the in-progress label and 3 or higher the completed one; the
                // colour on the next line uses the same boundary of 3, so label and colour always
                // agree.
                holder.setTextString(checkId, if (entity.orderStatus <= 2) "处理中" else "已完成")
                holder.setTextColor(checkId, Color.parseColor(if (entity.orderStatus >= 3) "#449332" else "#FF9024"))
                holder.setTextString(R.id.tv_create_time, "报修时间：${entity.createTime}")
                holder.setTextString(R.id.tv_problem_type, entity.problemTypeName)
                holder.setTextString(R.id.tv_remark, "问题描述：${entity.remark}")
                // The button is hidden from status 4 upward; status 3 styles it for rating and
                // anything below 3 styles it for urging.
                holder.setViewVisible(R.id.tv_action, entity.orderStatus < 4)
                if(entity.orderStatus < 4){
                    if(entity.orderStatus == 3){
                        holder.findView<View>(R.id.tv_action).setBackgroundResource(R.drawable.bg_evaluate)
                        holder.setTextString(R.id.tv_action, "去评价")
                        holder.setTextColor(R.id.tv_action, Color.parseColor("#5374EC"))
                    }else{
                        holder.findView<View>(R.id.tv_action).setBackgroundResource(R.drawable.bg_urge)
                        holder.setTextString(R.id.tv_action, "催一下")
                        holder.setTextColor(R.id.tv_action, Color.parseColor("#333333"))
                    }
                }
                // The row and position are saved before acting so later callbacks know which row
                // to update; for example, status 3 opens the rating dialog, while status 1 calls
                // urgeRepair with the park name and repair number.
                holder.setClickListener(R.id.tv_action) {
                    curItem = entity
                    // Stored one above the holder position, the same offset the item click uses,
                    // and later passed to notifyItemChanged.
                    curPosition = holder.lastPosition + 1
                    if(entity.orderStatus == 3){
                        setupRatingDialog()
                    }else if(entity.orderStatus < 3){
                        presenter.urgeRepair(AppGlobal.parkName, "", entity.repairNo, "")
                    }
                }
            }
        }

        //点击item事件
        adapter.setOnItemClickListener { item, position ->
            curItem = item as FixListEntity.ItemBean
            // curItem stays set after opening the detail screen, so a later "setFixEditEntity"
            // event can update this row.
            curPosition = position + 1
            var bundle = Bundle()
            bundle.putSerializable("entity", item)
            ActivityNavigator.startActivity(activity, FixDetailActivity::class.java, bundle)
        }

        parkListAdapter = adapter

        // The helper drives paging: resetPage and getPage supply the page numbers used by
        // onReloadRequest and onLoadMore.
        mXRecyclerViewHelper = RecyclerViewHelper<Any>(mXRecyclerView)
                .setupWithRefreshLoad(adapter, null, true, true, this)
                .addDivider(17, 1, R.color.divider)
    }

    /*************************** 数据相关开始 ********************************/

    private var curPosition = 0
    private var curItem: FixListEntity.ItemBean? = null
    /**
     * The dialog is built once; its listener reads curItem at submit time, so the rating goes to
     * the last row whose action was tapped, and nothing is sent when curItem is null.
     */
    private val ratingDialog by lazy { RatingDialog(activity, ImmersionBar.getNavigationBarHeight(this)).apply {
        setListener { score, textValue ->
            curItem?.let {
                presenter.submitEvaluation(textValue, it.repairOrderId.toLong(), score, 0, "")
            }
        }
    } }

    private fun setupRatingDialog(){
        ratingDialog.showWithNaviHeight(ImmersionBar.getNavigationBarHeight(this))
        activity?.run {
            ImmersionBar.with(this, ratingDialog)
                    .navigationBarColor(R.color.navigation_bar)
                    .init()
        }
    }

    /**
     * Replaced by reference on each successful load, so it then aliases the response's list.
     */
    private var allList = mutableListOf<FixListEntity.ItemBean>()
    private var parkId = ""

    // 最近一次收到的刷新码：1000 仅在车场变化时刷新，1111 在车场未变时也刷新
    var fixCode: Int = 1000
    /**
     * Clears the rows, requests page 1, then records the current park guid so that later codes
     * compare against it.
     */
    private fun resetForPark() {
        allList.clear()
        mXRecyclerViewHelper?.setDataList(allList)
        mXRecyclerViewHelper?.finishLoadingState()
        onReloadRequest()
        parkId = AppGlobal.parkGuid
    }

    /**
     * Worked cases: park changed with 1000 resets; same park with 1111 resets; park changed with
     * 1111 or same park with 1000 does nothing.
     */
    private fun handleFixCode(code: Int) {
        if (AppGlobal.parkGuid != parkId) {
            if (code == 1000) resetForPark()
        } else {
            if(code == 1111){
                resetForPark()
            }
        }
    }

    @RxBusReact(clazz=Int::class, tag = "changeFixCode")
    fun onChangeFixCode(code: Int) {
        Logger.log("aaaaa FixListFragment2 changeFixCode = ${code}")
        // With no park selected, the list is emptied and parkId is cleared, so the next selected
        // park counts as a change; the code is not stored in this case.
        if (TextUtils.isEmpty(AppGlobal.parkGuid)) {
            if (parkListAdapter != null && parkListAdapter!!.items.size > 0) {
                allList.clear()
                mXRecyclerViewHelper?.setDataList(allList)
            }
            parkId = ""
        } else {
            fixCode = code
            // While hidden, the code is only stored, and setUserVisibleHint or onAfterInitData
            // replays it later.
            if (userVisibleHint)
              handleFixCode(code)
        }
    }

    // 这里简单实现缓存和刷新
    @Synchronized
    @RxBusReact(clazz=Int::class, tag = "setFixEditEntity")
    fun onSetFixEditEntity(status: Int) {
        // Any status other than -1 marks the remembered row as status 4; curItem is cleared either
        // way, so one event updates at most one row.
        curItem?.run {
            if(status != -1){
                orderStatus = 4
                parkListAdapter?.notifyItemChanged(curPosition, "onChange")
            }
            curItem = null
        }
    }

    /*************************** 数据相关结束 ********************************/

    /*************************** View层回调 ********************************/

    override fun onAddProblemListResult(response: FixAddProblemListEntity.response?, ex: ApiException?) {
        response?.run {
            // Caches the problem list in the session; errors are ignored here.
            UserSession.getInstance().setProblemInfo(response)
        }
    }

    /**
     * On success, a null response or Datalist leaves the list empty, which shows the empty view
     * with the no-data tip.
     */
    override fun onFixListResult(response: FixListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            allList.clear()
            response?.run {
                Datalist?.run {
                    allList = Datalist
                }
            }
            mXRecyclerViewHelper?.setDataList(allList)
            tvTip.text = "暂无数据"
            // The emptiness check reads the adapter's items after setDataList has replaced them.
            val adapter = mXRecyclerView?.adapter as BaseRecyclerAdapter<*>
            if (adapter.getItems().size == 0) {
                noneDataV.visibility = View.VISIBLE
            } else {
                noneDataV.visibility = View.GONE
                mXRecyclerView?.visibility = View.VISIBLE
            }
        } else {
            // The refresh state is restored for every error. Code "1002" gets a fixed tip text.
            mXRecyclerViewHelper?.restoreAndFinish()
            if ("1002" == ex.code) {
                tvTip.text = "没有网络连接，请稍后重试"
            } else {
                tvTip.text = ex.message
            }
            // Errors always show the empty view with the tip text set above.
            noneDataV.visibility = View.VISIBLE
        }
    }

    override fun onOperationResult(ex: ApiException?) {
        if(ex == null){
            ToastUtils.show(activity, "操作成功",true)
        }else{
            ToastUtils.show(ex.message)
        }
    }

    /**
     * Marks the remembered row status 4, redraws it, and posts 1 on "setFixEditEntity1", a tag
     * this fragment does not subscribe to.
     */
    override fun onFixStatusChanged(ex: ApiException?) {
        if(ex == null){
            curItem?.orderStatus = 4
            parkListAdapter?.notifyItemChanged(curPosition, "onChange")
            RxBus.getDefault().post(1, "setFixEditEntity1")
        }else{
            ToastUtils.show(ex.message)
        }
    }

    override fun onReloadRequest() {
        // The list is hidden only when the empty view was showing, so an existing list stays on
        // screen during the reload.
        if (noneDataV.visibility == View.VISIBLE)
            mXRecyclerView?.visibility = View.GONE
        noneDataV.visibility = View.GONE
        // Always reloads from the first page; it falls back to page 1 if the helper was never
        // created.
        presenter.loadFixList(mXRecyclerViewHelper?.resetPage() ?: 1, true)
    }

    override fun onLoadMore() {
        noneDataV.visibility = View.GONE
        // Requests whichever page the helper is tracking next.
        presenter.loadFixList(mXRecyclerViewHelper?.getPage() ?: 1, true)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews, so bus events stop reaching this fragment
        // after it is destroyed.
        RxBus.getDefault().unregister(this)
    }

    /*************************** View层回调 **********************************/

    override fun onAfterInitData() {
        super.onAfterInitData()
        // Tapping the empty view retries only when a park is selected.
        noneDataV.setOnClickListener {
            if (!TextUtils.isEmpty(AppGlobal.parkGuid)) {
                showLoading()
                onReloadRequest()
            }
        }
        // The first visible pass with the view in place: the first load.
        onChangeFixCode(fixCode)
    }

    override fun initViews() {
        isPageTrackEnabled = false
        // Registration happens before setupRecyclerView, so a bus event can arrive before the
        // helper exists; the helper and adapter are therefore used through null-safe calls.
        RxBus.getDefault().register(this)
        setupRecyclerView()
    }

    override fun onEmptyRetryClick() {
        super.onEmptyRetryClick()
        showLoading()
        onReloadRequest()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger.log("aaaaa setUserVisibleHint FixListFragment2 = $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists (a pager's first pass) onAfterInitData replays the code.
        if (isVisibleToUser && rootView != null) {
           // Replays the stored code each time the fragment becomes visible, so a code received
           // while hidden is applied then.
           onChangeFixCode(fixCode)
          }
    }


}
