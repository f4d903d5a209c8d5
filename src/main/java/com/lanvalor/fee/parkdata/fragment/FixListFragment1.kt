/*
 * Shows a paged list of repair orders for the current park, where the user can urge pending
 * orders, rate finished ones or open an order's details. Loads go through presenter.loadFixList,
 * started by the RecyclerViewHelper's refresh and load-more callbacks, and results return through
 * the FixContract.Callback methods, which fill the adapter and switch the empty view. RxBus events
 * "changeFixCode" and "addFixResult" decide when to reload, and requestCode and parkId remember
 * the last code and park so a hidden page can replay them once visible. RxBus registration in
 * initViews is paired with unregistering in onDestroy.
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
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import app.core.RecyclerViewHelper
import app.util.ActivityNavigator
import app.util.ToastUtils
import common.fee.totaldata.ui.mvp.fix.FixContract
import common.fee.totaldata.ui.mvp.fix.FixListModel
import common.fee.totaldata.ui.mvp.fix.FixListPresenter
import app.R.color as ColorIds
import app.R.drawable as DrawableIds
import app.R.layout as LayoutIds
import app.R.id as ViewIds
import lib.business.base.net.exception.ApiException
import app.log.Logger
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact
import java.io.Serializable

@Route(path = "/feetotaldata/reportfragment1")
class FixListFragment1 : BaseFragment<FixListPresenter, FixListModel>(),
    RecyclerViewHelper.LoadingListener, FixContract.Callback {
    private var recyclerView: XRecyclerView? = null
    private var parkListAdapter: BaseRecyclerAdapter<FixListEntity.ItemBean>? = null
    private var recyclerViewHelper: RecyclerViewHelper<Any?>? = null
    /**
     * Row position of the last tapped order plus one, the same offset in both tap paths;
     * onFixStatusChanged passes it to notifyItemChanged.
     */
    private var curPosition = 0
    /**
     * Order last tapped by row or action button; the rating listener and onFixStatusChanged act on
     * it.
     */
    private var curItem: FixListEntity.ItemBean? = null
    /**
     * Last code from "changeFixCode", replayed on visibility; starting at 1000 makes the first
     * load count as a park change.
     */
    var requestCode = 1000
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_fix_list
    }

    override fun initViews() {
        isPageTrackEnabled = false
        RxBus.getDefault().register(this)
        initRecyclerView()
    }

    override fun onAfterInitData() {
        super.onAfterInitData()
        // Wired here rather than in initViews because noneDataView is looked up lazily from the
        // inflated view.
        noneDataView.setOnClickListener { view -> onNoneDataClick(view) }
        // The first visible pass with the view in place: the first load.
        onFixCodeChanged(requestCode)
    }

    override fun onEmptyRetryClick() {
        super.onEmptyRetryClick()
        onLoadingStart()
        onReloadRequest()
    }

    /**
     * Reloads only when a park is selected; with an empty parkGuid the tap does nothing.
     */
    private fun onNoneDataClick(view: View) {
        if (!TextUtils.isEmpty(AppGlobal.parkGuid)) {
            onLoadingStart()
            onReloadRequest()
        }
    }

    private fun initRecyclerView() {
        recyclerView = findView(ViewIds.recycler_view) as XRecyclerView
        parkListAdapter = object : BaseRecyclerAdapter<FixListEntity.ItemBean>(
            recyclerView, activity
        ) {
            override fun getLayoutId() = LayoutIds.item_fix_list

            override fun bindItem(holder: CommonViewHolder, entity: FixListEntity.ItemBean) {
                // orderStatus 0..2 reads as in progress and 3 or more as done; the colour check at
                // 3 keeps the same split.
                holder.setTextString(
                    ViewIds.tv_status,
                    if (entity.orderStatus <= 2) "处理中" else "已完成"
                )
                holder.setTextColor(
                    ViewIds.tv_status,
                    Color.parseColor(if (entity.orderStatus >= 3) "#449332" else "#FF9024")
                )
                holder.setTextString(
                    ViewIds.tv_create_time,
                    "报修时间：" + entity.createTime
                )
                holder.setTextString(
                    ViewIds.tv_problem_type,
                    entity.problemTypeName
                )
                holder.setTextString(
                    ViewIds.tv_remark,
                    "问题描述：" + entity.remark
                )
                // Status 4 hides the button, 3 turns it into a rate button and lower values into
                // an urge button. Both branches set background, text and colour, so a recycled
                // holder never keeps another row's look.
                holder.setViewVisible(ViewIds.tv_action, entity.orderStatus < 4)
                if (entity.orderStatus < 4) {
                    if (entity.orderStatus == 3) {
                        holder.findView<View>(ViewIds.tv_action)
                            .setBackgroundResource(DrawableIds.bg_evaluate)
                        holder.setTextString(ViewIds.tv_action, "去评价")
                        holder.setTextColor(
                            ViewIds.tv_action,
                            Color.parseColor("#5374EC")
                        )
                    } else {
                        holder.findView<View>(ViewIds.tv_action)
                            .setBackgroundResource(DrawableIds.bg_urge)
                        holder.setTextString(ViewIds.tv_action, "催一下")
                        holder.setTextColor(
                            ViewIds.tv_action,
                            Color.parseColor("#333333")
                        )
                    }
                }
                // Status 3 opens the rating dialog and statuses below 3 call urgeRepair; status 4
                // never reaches here because the button is hidden.
                holder.setClickListener(ViewIds.tv_action
                ) { view ->
                    curItem = entity
                    curPosition = holder.lastPosition + 1
                    if (entity.orderStatus == 3) {
                        //评论维修
                        initNavigationBar()
                    } else if (entity.orderStatus < 3) {
                        //催一下
                        presenter.urgeRepair(
                            AppGlobal.parkName,
                            "", entity.repairNo, ""
                        )
                    }
                }
            }
        }
        parkListAdapter?.setOnItemClickListener { t, position -> onItemClick(t, position) }
        recyclerViewHelper = RecyclerViewHelper<Any?>(recyclerView).setupWithRefreshLoad(
            parkListAdapter,
            null,
            true,
            true,
            this
        ).addDivider(17, 1, ColorIds.divider)
    }

    /**
     * The entity goes to FixDetailActivity under the key "entity", so FixListEntity.ItemBean must
     * be Serializable or the cast throws.
     */
    private fun onItemClick(`object`: Any?, position: Int) {
        curItem = `object` as FixListEntity.ItemBean
        curPosition = position + 1
        val bundle = Bundle()
        bundle.putSerializable("entity", `object` as Serializable)
        ActivityNavigator.startActivity(activity, FixDetailActivity::class.java, bundle)
    }

    /**
     * Built once, on the first rating. The listener reads curItem when the rating is submitted, so
     * it always rates the most recently tapped order.
     */
    private val ratingDialog: RatingDialog by lazy {
        val r = RatingDialog(
            activity,
            ImmersionBar.getNavigationBarHeight(this@FixListFragment1)
        )
        r.setListener { score, tags ->
            curItem?.let {
                presenter.submitEvaluation(tags, it.repairOrderId.toLong(), score, 0L, "")
            }
        }
        r
    }

    /**
     * Shows the rating dialog, then tints the dialog's own navigation bar, but only while the
     * fragment is still attached to an activity.
     */
    private fun initNavigationBar() {
        val naviH = ImmersionBar.getNavigationBarHeight(this)
        ratingDialog.showWithNaviHeight(naviH)
        val mainAct = activity
        mainAct?.let {
            // 单独指定Dialog的导航栏颜色
            ImmersionBar.with(mainAct, ratingDialog)
                .navigationBarColor(ColorIds.navigation_bar)
                .init()
        }
    }

    private val noneDataView: RelativeLayout by lazy {
        findView(ViewIds.rl_none_data) as RelativeLayout
    }

    private val tipView: TextView by lazy {
        findView(ViewIds.tv_tip) as TextView
    }

    /**
     * Holds the current page of orders handed to the helper; it is replaced, not appended, on each
     * successful list result.
     */
    private var allList: MutableList<FixListEntity.ItemBean> = ArrayList()
    override fun onAddProblemListResult(response: FixAddProblemListEntity.response?, ex: ApiException?) {
        if (response != null) {
            UserSession.getInstance().problemInfo = response
        }
    }

    /**
     * On success the list is replaced by Datalist, or left empty when the response or Datalist is
     * null; with zero items the empty view shows "暂无数据".
     */
    override fun onFixListResult(response: FixListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            allList.clear()
            response?.Datalist?.let {
                allList = it
            }
            recyclerViewHelper?.setDataList(allList)
            tipView.text = "暂无数据"
            // Counts the adapter's items after setDataList rather than allList, so the check
            // reflects what the helper actually holds.
            if ((recyclerView?.adapter as BaseRecyclerAdapter<*>).getItems().size == 0) {
                noneDataView.visibility = View.VISIBLE
            } else {
                noneDataView.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
            return
        }
        // Every error resets the helper's loading state. Error 1002 gets a fixed no-network
        // message, other errors show the server message.
        recyclerViewHelper?.restoreAndFinish()
        if ("1002" == ex.code) {
            tipView.text = "没有网络连接，请稍后重试"
        } else {
            tipView.text = ex.message
        }
        noneDataView.visibility = View.VISIBLE
    }

    @RxBusReact(tag = "addFixResult")
    @Synchronized
    fun onFixAdded() {
        if (userVisibleHint) {
            refreshList()
        } else {
            // While hidden, clearing parkId defers the reload: once visible, the replayed code
            // sees a park change and refreshes.
            parkId = ""
        }
    }

    @RxBusReact(clazz = Int::class, tag = "changeFixCode")
    fun onFixCodeChanged(requestCode: Int) {
        Logger.debug("aaaaa FixListFragment1 changeFixCode = $requestCode")
        // With no park selected the list is emptied and parkId reset, and the code is not stored,
        // so the next code after a park is picked still forces a reload.
        if (TextUtils.isEmpty(AppGlobal.parkGuid)) {
            //清空
            if (parkListAdapter != null && parkListAdapter!!.getItems().size > 0) {
                allList.clear()
                recyclerViewHelper?.setDataList(allList)
            }
            parkId = ""
            return
        }
        this.requestCode = requestCode
        if (userVisibleHint) {
            handleRequestCode(requestCode)
        }
    }

    /**
     * Order matters: clear the list, end any pending refresh or load-more state, then reload from
     * the first page and record the park it was loaded for.
     */
    private fun refreshList() {
        allList.clear()
        recyclerViewHelper?.setDataList(allList)
        recyclerViewHelper?.finishLoadingState()
        onReloadRequest()
        parkId = AppGlobal.parkGuid
    }

    // 车场已切换时只响应1000，未切换时只响应1111
    private fun handleRequestCode(code: Int) {
        // parkId holds the park guid the list was last reloaded for, and refreshList sets it.
        // Setting it to "" forces a mismatch and marks a deferred reload, so the next code reloads.
        if (!AppGlobal.parkGuid.equals(parkId)) {
            // Example: parkId "A", parkGuid "B", code 1111 does nothing; parkId "" with the same
            // guid and code reloads. Same park with code 1000 also does nothing.
            if (code == 1000 || TextUtils.isEmpty(parkId)) {
                refreshList()
            }
        } else {
            if (code == 1111) {
                refreshList()
            }
        }
    }

    private fun onLoadingStart() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    /**
     * Continues from the helper's current page, falling back to page 1 if the helper is missing.
     */
    override fun onLoadMore() {
        noneDataView.visibility = View.GONE
        presenter.loadFixList(recyclerViewHelper?.getPage() ?: 1, false)
    }

    /**
     * If the empty view was showing, the list stays hidden until onFixListResult finds data, so an
     * old empty state does not flash during the reload.
     */
    override fun onReloadRequest() {
        if (noneDataView.visibility == View.VISIBLE) {
            recyclerView?.visibility = View.GONE
        }
        noneDataView.visibility = View.GONE
        // resetPage puts the helper back on its first page, so a reload always replaces the list
        // from the start.
        presenter.loadFixList(recyclerViewHelper?.resetPage() ?: 1, false)
    }

    /**
     * Starts empty, so the first handleRequestCode call always reloads, whatever the code.
     */
    private var parkId = ""
    /**
     * On success the tapped order becomes status 4, which hides its action button. The row is then
     * rebound with a payload, using the offset position in curPosition.
     */
    override fun onFixStatusChanged(ex: ApiException?) {
        if (ex == null) {
            curItem?.orderStatus = 4
            parkListAdapter?.notifyItemChanged(curPosition, "onChange")
        } else {
            ToastUtils.show(ex.message)
        }
    }

    /**
     * Only reports the outcome with a toast; the list is not reloaded.
     */
    override fun onOperationResult(ex: ApiException?) {
        if (ex == null) {
            ToastUtils.show(activity, "操作成功", true)
        } else {
            ToastUtils.show(ex.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews so RxBus stops delivering events to this
        // destroyed fragment.
        RxBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger.debug("aaaaa setUserVisibleHint FixListFragment1 = $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // The rootView check skips calls made before the view is inflated, when the adapter and
        // views are not set up yet.
        if (isVisibleToUser && rootView != null) {
            // Replays the last code received while hidden. Before the view exists (a pager's
            // first pass) onAfterInitData does it.
            onFixCodeChanged(requestCode)
        }
    }
}
