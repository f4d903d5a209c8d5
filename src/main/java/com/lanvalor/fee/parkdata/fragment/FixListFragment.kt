/*
 * Shows the current park's repair orders as a paged, pull-to-refresh list and lets the user open,
 * urge or rate each one. Loads go through the presenter's loadFixList, whose result arrives in
 * onFixListResult and replaces allList; rating and urging report back through onFixStatusChanged
 * and onOperationResult. parkId records which park the shown list was loaded for. RxBus events and
 * visibility changes compare it with AppGlobal.parkGuid, through onChangeFixCode and
 * refreshOnResult, to decide whether to reload. initViews registers with RxBus and builds the
 * list, and onAfterInitData makes the first onChangeFixCode pass once the view exists.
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
import app.core.RecyclerViewHelper
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import app.R.color as ColorIds
import app.R.drawable as DrawableIds
import app.R.layout as LayoutIds
import app.R.id as ViewIds
import common.fee.totaldata.ui.mvp.fix.FixContract
import common.fee.totaldata.ui.mvp.fix.FixListModel
import common.fee.totaldata.ui.mvp.fix.FixListPresenter
import app.util.ActivityNavigator
import app.util.ToastUtils
import lib.business.base.net.exception.ApiException
import app.log.Logger
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import router.ArouterNavigator
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

/**
 * Registered with ARouter under this path. The fragment is the loading listener handed to the list
 * helper, which calls onReloadRequest and onLoadMore, and the contract callback through which the
 * presenter delivers results.
 */
@Route(path = "/feetotaldata/reportfragment")
class FixListFragment: BaseFragment<FixListPresenter,FixListModel>(), RecyclerViewHelper.LoadingListener,FixContract.Callback {
        private var mXRecyclerView: XRecyclerView? = null
        private var parkListAdapter  :BaseRecyclerAdapter<FixListEntity.ItemBean>? = null
        private var mXRecyclerViewHelper: RecyclerViewHelper<Any>? = null
        /**
         * Row position plus one of the last row acted on; onFixStatusChanged passes it to
         * notifyItemChanged.
         */
        private var curPosition = 0
        /**
         * Order last tapped or acted on; rating submissions use its repairOrderId, and a
         * successful status change sets its orderStatus to 4.
         */
        private var curItem: FixListEntity.ItemBean? = null
        private var isFirst = false
        /**
         * Built on first use with the navigation bar height at that moment; its listener submits
         * the grade and text for curItem and does nothing while curItem is null.
         */
        private val ratingDialog: RatingDialog  by lazy {
            RatingDialog(activity,
                ImmersionBar.getNavigationBarHeight(this)).apply {
                setListener { grade,content-> curItem?.let { presenter.submitEvaluation(content ,it.repairOrderId.toLong(),grade,0,"") }}
            }
        }
        /**
         * Looked up on first access, so the layout must already be inflated; onReloadRequest and
         * the result callbacks all touch noneDataV.
         */
        private val noneDataV: RelativeLayout  by lazy {
            findView(ViewIds.rl_none_data) as RelativeLayout
        }
        private val tvTip: TextView  by lazy {
            findView(ViewIds.tv_tip) as TextView
        }
        /**
         * Backing list handed to the helper; onFixListResult swaps it for the response's list.
         */
        private var allList: MutableList<FixListEntity.ItemBean> = ArrayList()
        /**
         * Park guid the list was last loaded for; blank means a reload is owed on the next visible
         * pass.
         */
        private var parkId = ""
        /**
         * Last code stored by onChangeFixCode while a park is set. Starting at 1000 with parkId
         * blank, the first pass with a park selected takes the park-changed branch and reloads.
         */
        var fixCode  = 1000;
        /**
         * Empties the shown list, ends any refresh or load-more state and starts a page-one load,
         * then records the current park; parkId is set once the request is issued, not when its
         * result arrives.
         */
        private fun refreshFixList() {
            allList.clear()
            mXRecyclerViewHelper?.setDataList(allList)
            mXRecyclerViewHelper?.finishLoadingState()
            onReloadRequest()
            parkId = AppGlobal.parkGuid
        }

        private  fun  refreshOnResult(requestCode:Int) {
            // The park changed since the last load: reload for code 1000, or whatever the code
            // when parkId was blanked to defer a reload. For the same park, only code 1111 reloads.
            if (!AppGlobal.parkGuid.equals(parkId)) {
                if (requestCode == 1000 || TextUtils.isEmpty(parkId)) {
                    refreshFixList();
                }
            } else {
                if (requestCode == 1111) {
                    refreshFixList();
                }

            }

        }
        /**
         * Builds the adapter with per-row status rendering and click handling, then hands it to
         * the helper with this fragment as loading listener and adds a divider.
         */
        private  fun initRecyclerView() {
            mXRecyclerView = findView(ViewIds.recycler_view) as XRecyclerView
            parkListAdapter = object : BaseRecyclerAdapter<FixListEntity.ItemBean>(mXRecyclerView, getActivity()) {
                override fun getLayoutId() = LayoutIds.item_fix_list

                override fun bindItem(holder: CommonViewHolder, entity: FixListEntity.ItemBean) {
                        // Status 2 or below reads as in progress in orange, 3 or above as
                        // completed in green; the two tests, at most 2 and below 3, pick the same
                        // rows for whole numbers.
                        holder.setTextString(ViewIds.tv_status, if (entity.orderStatus<=2) "处理中" else "已完成")
                        holder.setTextColor(ViewIds.tv_status, Color.parseColor(if(entity.orderStatus<3)"#FF9024" else "#449332"))
                        holder.setTextString(ViewIds.tv_create_time, "报修时间：" + entity.createTime)
                        holder.setTextString(ViewIds.tv_problem_type, entity.problemTypeName)
                        holder.setTextString(ViewIds.tv_remark, "问题描述：" + entity.remark)
                        // The action button shows only below status 4: status 3 gets the blue rate
                        // label on the evaluate background, lower statuses the dark-gray urge
                        // label on the urge background.
                        holder.setViewVisible(ViewIds.tv_action, entity.orderStatus < 4)
                        if (entity.orderStatus < 4) {
                            if (entity.orderStatus == 3) {
                                holder.findView<View>(ViewIds.tv_action).setBackgroundResource( DrawableIds.bg_evaluate)
                                holder.setTextString(ViewIds.tv_action,  "去评价")
                                holder.setTextColor(ViewIds.tv_action, Color.parseColor("#5374EC"))
                            } else {
                                holder.findView<View>(ViewIds.tv_action).setBackgroundResource(DrawableIds.bg_urge)
                                holder.setTextString(ViewIds.tv_action,  "催一下")
                                holder.setTextColor(ViewIds.tv_action, Color.parseColor("#333333"))
                            }
                        }
                        // The listener is set on every bind, so it holds the entity now in that
                        // row. Status 3 opens the rating dialog, below 3 sends an urge with the
                        // park name and repair number, and any other status does nothing.
                        holder.setClickListener(ViewIds.tv_action, View.OnClickListener { v: View? ->
                            curItem = entity
                            // Stores the holder's lastPosition plus one, the same offset the row
                            // click applies to its position.
                            curPosition = holder.lastPosition + 1
                            if (entity.orderStatus == 3) {
                                showRatingDialog()
                            } else {
                                if (entity.orderStatus < 3) presenter.urgeRepair(
                                    AppGlobal.parkName,
                                    "",
                                    entity.repairNo,
                                    ""
                                )
                            }
                        })

                }
            }

            // A row tap remembers the order as curItem, then opens the detail screen with the
            // order as a serializable extra under the key entity.
            parkListAdapter?.setOnItemClickListener { item, position ->
                curItem = item as FixListEntity.ItemBean
                curPosition = position + 1
                var bundle = Bundle()
                bundle.putSerializable("entity", item)
                ActivityNavigator.startActivity(activity, FixDetailActivity::class.java, bundle)
            }

            mXRecyclerViewHelper = RecyclerViewHelper<Any>(mXRecyclerView).setupWithRefreshLoad(
                parkListAdapter,
                null,
                true,
                true,
                this
            ).addDivider(17, 1, ColorIds.divider)
        }

        /**
         * Shows the dialog sized for the current navigation bar, then applies the navigation bar
         * color through ImmersionBar; the color step is skipped when the fragment has no activity.
         */
        private fun showRatingDialog() {
            ratingDialog.showWithNaviHeight(ImmersionBar.getNavigationBarHeight(this))
            activity?.apply {
                ImmersionBar.with(this, ratingDialog).navigationBarColor( ColorIds.navigation_bar)
                    .init()
            }
        }

        /**
         * Handles the addFixResult event. Synchronized on the fragment, like the two
         * setFixEditEntity handlers, so none of the three runs its body while another does.
         */
        @RxBusReact(tag = "addFixResult")
        @Synchronized
        fun onAddFixResult() {
            if (userVisibleHint) {
                refreshFixList();
            }else{
                // Blanking parkId makes the next visible pass treat the park as changed, so
                // refreshOnResult takes the park-switch branch and reloads.
                parkId=""
            }
        }

        /**
         * Only a non-null response is stored in UserSession; the error argument is not used.
         */
        override fun onAddProblemListResult(resp: FixAddProblemListEntity.response?,e: ApiException?) {
            resp?.apply {
                UserSession.getInstance().setProblemInfo(resp);
            }
        }
        /**
         * On success, the response list replaces allList, and a null list leaves it empty; the
         * empty view, preset to the no-data tip, shows when the adapter ends up with no items. On
         * failure, the helper's state is restored, code 1002 shows the no-network tip, other
         * errors their message.
         */
        override fun onFixListResult(resp: FixListEntity.response?,e: ApiException?) {
            if (null == e) {
                allList.clear()
                resp?.Datalist?.let { allList = it }
                mXRecyclerViewHelper?.setDataList(allList)
                tvTip.text = "暂无数据"
                if ((mXRecyclerView?.adapter as BaseRecyclerAdapter<*>).items.size == 0) {
                    noneDataV.setVisibility(View.VISIBLE)
                } else {
                    mXRecyclerView?.setVisibility(View.VISIBLE)
                    noneDataV.setVisibility(View.GONE)
                }
            } else {
                mXRecyclerViewHelper?.restoreAndFinish()
                if ("1002" == e.code) {
                    tvTip.text = "没有网络连接，请稍后重试"
                } else {
                    tvTip.text = e.message
                }
                noneDataV.setVisibility(View.VISIBLE)
            }


        }
        /**
         * With no park selected, it clears any shown rows and blanks parkId, leaving fixCode
         * unchanged. With a park, it stores the code and lets refreshOnResult decide, but only
         * while visible. For example, a later 1111 for the same park reloads, while any other code
         * for the same park does not.
         */
        @RxBusReact(clazz = Int::class, tag = "changeFixCode")
        fun onChangeFixCode( code:Int ) {
            Logger.log("aaaaa FixListFragment changeFixCode = " + code)
            if (TextUtils.isEmpty(AppGlobal.parkGuid)) {
                if (parkListAdapter != null && parkListAdapter!!.items.size > 0) {
                    allList.clear()
                    mXRecyclerViewHelper?.setDataList(allList)
                }
                parkId = ""
            } else {
                fixCode = code
                if (userVisibleHint) {
                    refreshOnResult(code)
                }
            }

        }

        override fun onFixStatusChanged(e:ApiException?) {
            if (null == e) {
                // Status 4 hides the action button on rebind, so the rated row loses its
                // button.
                if (curItem != null) curItem!!.orderStatus = 4
                // The payload marks this as a partial change of the single row at curPosition
                // rather than a full data refresh.
                if (parkListAdapter != null) parkListAdapter!!.notifyItemChanged(
                    curPosition,
                    "onChange"
                )
            } else {
                ToastUtils.show(e.message)
            }
        }
        /**
         * Result of an urge request: success shows the operation-succeeded toast, failure the
         * error message.
         */
        override fun onOperationResult(e: ApiException?) {
                if (null == e) {
                        ToastUtils.show(activity, "操作成功",  true)
                } else {
                        ToastUtils.show(e.message)
                }
        }

        /**
         * Only shows the loading dialog; callers follow it with onReloadRequest, and hideLoading
         * dismisses it.
         */
        fun onRefresh() {
            showLoadingDialog()
        }

        override fun getLayoutId() = LayoutIds.fragment_fix_list

        override fun hideLoading() {
            dismissLoading()
        }

        /**
         * Same handling as the addFixResult event for setFixEditEntity, except that a code of -1
         * is ignored.
         */
        @RxBusReact(clazz = Int::class, tag = "setFixEditEntity")
        @Synchronized
        fun onSetFixEditEntity(requestCode: Int) {
            if (requestCode != -1) {
                if (userVisibleHint) {
                    refreshFixList();
                }else{
                    parkId=""
                }
            }

        }
        /**
         * Identical to onSetFixEditEntity, for the setFixEditEntity1 event.
         */
        @RxBusReact(clazz = Int::class, tag = "setFixEditEntity1")
        @Synchronized
        fun onSetFixEditEntity1(requestCode: Int) {
            if (requestCode != -1) {
                if (userVisibleHint) {
                    refreshFixList();
                }else{
                    parkId=""
                }
            }

        }
        /**
         * Hides the list only when the empty view was showing, so an existing list stays on screen
         * during the reload. Then it hides the empty view and requests the page the helper resets
         * to, or 1 without a helper.
         */
        public override fun onReloadRequest() {
            if (noneDataV.visibility == View.VISIBLE) {
                mXRecyclerView?.setVisibility(View.GONE)
            }
            noneDataV.setVisibility(View.GONE)
            presenter.loadFixList( mXRecyclerViewHelper?.resetPage()?:1,null)
        }

        /**
         * Requests the helper's current page number, or 1 without a helper, with the same null
         * second argument as a reload.
         */
        public override fun onLoadMore() {
            noneDataV.setVisibility(View.GONE)
           presenter.loadFixList( mXRecyclerViewHelper?.page?:1, null)
        }

    /**
     * Unregisters the bus handlers, balancing the register call in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this);
    }

    override fun onAfterInitData() {
            super.onAfterInitData()
            // Tapping the empty view shows the loading dialog and reloads, but only when a park is
            // selected.
            noneDataV.setOnClickListener(View.OnClickListener {
                if (!TextUtils.isEmpty(AppGlobal.parkGuid)) {
                   onRefresh()
                   onReloadRequest()
                }
            })
            // The first visible pass with the view in place: the first load.
            onChangeFixCode(fixCode)
        }




        /**
         * Turns off page tracking, registers this fragment's RxBusReact handlers, then builds the
         * list; onDestroy unregisters them.
         */
        override fun initViews() {
            isPageTrackEnabled=false
            RxBus.getDefault().register(this)
            initRecyclerView();
            // the form is reported from here: the button shows on this list only
            ActivityNavigator.findView<View>(rootView, ViewIds.btn_report_fix).apply {
                visibility = View.VISIBLE
                setOnClickListener { ArouterNavigator.checkParkingAndLogin(activity, true) }
            }
        }
         /**
          * A retry from the base empty state shows the loading dialog and reloads page one; unlike
          * the empty-view tap, it does not check for a park.
          */
         override fun onEmptyRetryClick() {
            super.onEmptyRetryClick()
            onRefresh()
            onReloadRequest()
        }

        override fun setUserVisibleHint(isVisibleToUser: Boolean) {
            Logger.log("aaaaa setUserVisibleHint FixListFragment = $isVisibleToUser")
            super.setUserVisibleHint(isVisibleToUser)
            if(isVisibleToUser && rootView != null) {
                // Reapplies the last fixCode on every switch to visible, catching up on events
                // skipped while hidden. Before the view exists (a pager's first pass)
                // onAfterInitData does it.
                onChangeFixCode(fixCode)
            }
        }

}
