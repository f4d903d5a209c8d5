/*
 * Shows one type of message as a refreshable, paged list. initEvents reads the type and title from
 * the intent. initViewsAndData sets the title and the first-row margin, then starts the first load
 * through netData. Each load goes through the presenter and comes back in onMessageListResult,
 * which hands the list to the recycler helper. ParkListAdapter reads type and top through the
 * companion getters. For any type but 7, a row click marks the message read and opens a screen
 * chosen by its msgType.
 */
package com.cyvarel.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import app.core.RecyclerViewHelper
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import app.fee.config.UserSession
import router.ArouterNavigator
import app.message.R
import app.message.MessageListContract
import app.message.MessageListModelImpl
import app.message.MessageListPresenterImpl
import lib.business.base.net.exception.ApiException
import app.util.DateUtil
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import ext.ui.widget.core.util.DensityUtil

@Route(path = "/message/servicelistactivity")
class ServiceListActivity : BaseActivity<MessageListPresenterImpl, MessageListModelImpl>(),
    RecyclerViewHelper.LoadingListener, MessageListContract.MessageListView {

    private var title: String = ""
    /**
     * Set from the intent in initEvents, with 1 as the default. It is sent with every page request
     * and picks the adapter's layout.
     */
    private var type: Int = 0
    /**
     * First-row top margin in pixels: 9dp converted in initViewsAndData, read by the adapter
     * through getTop.
     */
    private var top: Int = 0
    private var curItem: MsgListEntity.ItemBean? = null
    private var allList: MutableList<MsgListEntity.ItemBean?> = ArrayList<MsgListEntity.ItemBean?>()

    private val mXRecyclerView: XRecyclerView by lazy {
        ViewUtils.findView(this, R.id.xRecyclerView) as XRecyclerView
    }

    private val parkListAdapter: ParkListAdapter by lazy {
        ParkListAdapter(this, mXRecyclerView)
    }

    /**
     * Lazy, so the first read builds the recycler view, the adapter and this helper together. This
     * activity is passed as the LoadingListener, so refresh and load-more calls come back to
     * onReloadRequest and onLoadMore.
     */
    private val mXRecyclerViewHelper: RecyclerViewHelper<Any> by lazy {
        RecyclerViewHelper<Any>(mXRecyclerView)
            .setupWithRefreshLoad(parkListAdapter, errorLayout, true, true, this)
            .addDivider(17, 1, R.color.color_f0)
    }

    companion object {
        /**
         * Gives the adapter read access to the private top and type fields.
         */
        fun getTop(activity: ServiceListActivity): Int {
            return activity.top
        }

        fun getType(activity: ServiceListActivity): Int {
            return activity.type
        }

        /**
         * A null item is still stored as curItem but opens nothing. An opened message is marked
         * read.
         */
        private fun onItemClicked(activity: ServiceListActivity, item: Any?, position: Int) {
            // The clicked item must be an ItemBean or null; any other type makes this cast throw.
            val bean: MsgListEntity.ItemBean? = item as MsgListEntity.ItemBean?
            activity.curItem = bean
            if (bean != null) {
                // The id is widened to Long for the request; the reply arrives in
                // onReadStatusResult.
                activity.presenter.updateReadStatus(bean.msgUserId.toLong())
                activity.navigateByMsgType(bean)
            }

        }

    }

    private fun navigateByMsgType(entity: MsgListEntity.ItemBean) {
        val park_info = UserSession.getInstance().getParkList()
        // Only a non-null park list with exactly one entry counts as single. A null list or any
        // other size takes the multi-park branches.
        var single = park_info?.DataList != null && park_info.DataList.size == 1
        var curMonth: String = ""
        var msgType: Int = entity.msgType
        // Types up to 3 treat extValue as a timestamp. It must parse as a Long, and the formatted
        // text must be at least 7 characters long, or these calls throw. curMonth keeps its first
        // 7 characters.
        if (msgType <= 3) {
            var curTime: String = DateUtil.format(entity.extValue.toLong())
            curMonth = curTime.substring(0, 7)
        }

        // Types outside 1, 2, 3, 4 and 6 open nothing; the read mark was already sent by
        // onItemClicked.
        when (entity.msgType) {
            1 -> {
                var curTime: String = DateUtil.format(entity.extValue.toLong())
                // Type 1 keeps the first 10 characters of the same formatted time as its day key.
                var curDay: String = curTime.substring(0, 10)

                // With one park, the report URL uses that park's name and guid. With several, an
                // empty park argument is passed to the monthly report URL instead.
                if (single) {
                    var params: Bundle = Bundle();
                    params.putString(
                        "url",
                        UrlConfig.getParkingReportUrl(
                            park_info.DataList.get(0).ParkName,
                            park_info.DataList.get(0).ParkGuid,
                            1,
                            curDay
                        )
                    );
                    params.putString("date", curDay);
                    params.putString("title", "营业日报");
                    ArouterNavigator.openCommonWeb(this, params)
                } else {
                    var params: Bundle = Bundle()
                    params.putString("url", UrlConfig.getMonthlyReportUrl("", 1, curDay));
                    params.putString("date", curDay);
                    params.putString("title", "停车场日报/营业日报");
                    ArouterNavigator.openCommonWeb(this, params)
                }
            }
            2 -> {
                if (single) {
                    val params = Bundle()
                    // For a single park, the monthly report passes empty name and guid rather than
                    // the park's own.
                    params.putString("url", UrlConfig.getParkingReportUrl("", "", 2, curMonth));
                    params.putString("date", curMonth);
                    params.putString("title", "营业月报");
                    ArouterNavigator.openCommonWeb(this, params)
                } else {
                    val params = Bundle()
                    params.putString("url", UrlConfig.getMonthlyReportUrl("", 2, curMonth));
                    params.putString("date", curMonth);
                    params.putString("title", "停车场月报/营业月报");
                    ArouterNavigator.openCommonWeb(this, params)
                }
            }
            3 -> {
                if (single) {
                    // The service report opens only when operationalType is 30; otherwise the user
                    // just gets a toast.
                    if (AppGlobal.operationalType == 30) {
                        val params = Bundle()
                        params.putString(
                            "url",
                            UrlConfig.getServiceCaseUrl(
                                park_info.DataList.get(0).ParkGuid,
                                park_info.DataList.get(0).ParkName, curMonth, 0
                            )
                        );
                        params.putString("parkGuid", park_info.DataList.get(0).ParkGuid);
                        params.putString("title", "服务报告");
                        params.putString("date", curMonth);
                        params.putInt("topType", 4);
                        ArouterNavigator.openCommonWeb(this, params)
                    } else {
                        ToastUtils.show("服务报告只服务于代运营")
                    }
                } else {
                    val params = Bundle()
                    params.putBoolean("isAll", false);
                    params.putBoolean("isReport", true);
                    params.putString("value", curMonth);
                    // With several parks, a park list screen opens instead, carrying the month as
                    // its value. Request code 111 identifies its result.
                    ArouterNavigator.openParkListForResult(this, 111, params)
                }
            }
            4 -> {
                val params = Bundle()
                params.putString("title", "banner广告");
                // The message id doubles as the notice id in the URL.
                params.putString("url", UrlConfig.getNoticeUrl(entity.msgId));
                ArouterNavigator.openCommonWeb(this, params)
            }
            6 -> {
                val params = Bundle()
                params.putString("orderId", entity.msgId);
                ArouterNavigator.openFixDetail(this, params)
            }
        }

    }

    // Reloads the first page of messages
    private val netData: Unit
        get() = presenter.loadPage(type, mXRecyclerViewHelper.resetPage())

    /**
     * Only shows the dialog; the request itself is fired by reading netData, and hideLoading
     * dismisses the dialog.
     */
    public override fun showLoading() {
        showLoadingDialog()
    }

    public override fun initEvents() {
        super.initEvents()
        // The bundle stored under the route path must be present, or getInt is called on null and
        // throws.
        type = this.intent.getBundleExtra("/message/servicelistactivity").getInt("type", 1)
        title = this.intent.getBundleExtra("/message/servicelistactivity").getString("title", "营业日报")
    }

    protected override fun onPostInit() {
        // Type 7 registers no click listener, so its rows neither navigate nor send a read mark.
        if (type == 7) {
            return
        }
        // onItemClicked lives in the companion, so the activity is captured here and passed in
        // explicitly.
        var activity: ServiceListActivity = this
        parkListAdapter.setOnItemClickListener({ item, position ->
            onItemClicked(
                activity,
                item,
                position
            )
        })
    }

    public override fun hideLoading() {
        dismissLoadingDialog()
    }

    public override fun initViewsAndData() {
        navigationBar.setTitle(title)
        top = DensityUtil.dpToPx(this, 9.0f)
        // Only type 3 swaps in its own empty-state image and text.
        if (type == 3) {
            setEmptyImage(R.drawable.empty_baobiao)
            setEmptyText(R.string.empty_baobiao)
        }
        showLoading()
        netData
    }

    public override fun getContentLayoutId(): Int {
        return R.layout.activity_service_list
    }

    protected override fun onEmptyClick() {
        super.onEmptyClick()
        showLoading()
        netData
    }

    public override fun onReloadRequest() {
        netData
    }

    public override fun onLoadMore() {
        // Unlike netData, this keeps the helper's current page instead of resetting it, so the
        // next page is requested.
        presenter.loadPage(type, mXRecyclerViewHelper.getPage())
    }

    public override fun onMessageListResult(response: MsgListEntity.response?, ex: ApiException?) {
        if (null != ex) {
            // Code "1002" is shown as the empty state, not as an error. Any other error shows a
            // toast and lets the helper restore and finish its refresh.
            if ("1002" == ex.getCode()) {
                this.showEmptyState(this.mXRecyclerViewHelper, true)
            } else {
                ToastUtils.show(ex.message)
                this.mXRecyclerViewHelper.restoreAndFinish()
            }
        } else {
            val list = response?.Datalist
            if (list != null) {
                // allList takes the response's list itself.
                allList = list
                this.mXRecyclerViewHelper.setDataList(list)
            } else {
                // A successful reply with no list clears the data. The recycler view is then
                // forced visible.
                allList.clear()
                this.mXRecyclerViewHelper.setDataList(allList)
                mXRecyclerView.setVisibility(View.VISIBLE)
            }
        }

    }

    /**
     * The read mark needs no handling here: the message centre reloads its counts when shown.
     */
    public override fun onReadStatusResult(response: DataResponse<*>?, msgUserId: Long, ex: ApiException?) {
    }

}
