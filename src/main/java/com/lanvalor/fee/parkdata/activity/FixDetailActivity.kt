/*
 * Shows one repair order and lets the user urge it or rate it. load sends the order detail request
 * and the progress request together. showFixDetail fills the header from orderStatus and, for
 * finished orders, also asks for the rating that showFixOrderDetail displays. An urge refreshes
 * only the progress, while a rating result reloads everything through showError.
 */
package com.lanvalor.fee.parkdata.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixDetailEntity
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixOrderDetailEntity
import com.lanvalor.busineeslib.views.RatingDialog
import app.fee.config.AppGlobal
import com.lanvalor.fee.parkdata.R
import app.util.ActivityNavigator
import app.util.ToastUtils
import fix.order.presenter.FixOrderContract
import fix.order.presenter.FixOrderModel
import fix.order.presenter.FixOrderPresenter
import lib.business.base.net.exception.ApiException
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/**
 * A repair order: the order, its progress, the finished order's rating; urge or rate it. Opened
 * by the lists with the plain extra "entity" and by the message list with the route bundle
 * "orderId".
 */
@Route(path = "/feetotaldata/fixdetailactivity")
class FixDetailActivity : BaseActivity<FixOrderPresenter, FixOrderModel>(), FixOrderContract.View {
    private val tvStatus by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_status) }
    private val tvAction by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_action) }
    private val tvEvaluation by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_evaluation) }
    private val rvProgress by lazy { ActivityNavigator.findView<RecyclerView>(this, R.id.recycler_view) }
    private val adapter by lazy { DetailListAdapter(this, rvProgress) }
    /**
     * Stays empty when neither extra is present, and the toLong in the rating listener needs a
     * numeric id.
     */
    private var orderId = ""
    private var order: FixDetailEntity.response? = null
    private val ratingDialog by lazy {
        RatingDialog(this, ImmersionBar.getNavigationBarHeight(this)).apply {
            // Sends the dialog's score and comment with the order id; the result comes back
            // through showError(ApiException?).
            setListener { score, comment -> presenter.submitEvaluation(comment, orderId.toLong(), score, 0, "") }
        }
    }

    override fun getContentLayoutId() = R.layout.activity_fix_detail

    override fun initViewsAndData() {
        navigationBar.setTitle("报修详情")
        // The serialized list item wins; the route bundle, stored under the route path, is the
        // fallback.
        orderId = (intent.getSerializableExtra("entity") as? FixListEntity.ItemBean)?.repairOrderId
                ?: intent.getBundleExtra("/feetotaldata/fixdetailactivity")?.getString("orderId") ?: ""
        rvProgress.layoutManager = LinearLayoutManager(this)
        rvProgress.adapter = adapter
        tvAction.setOnClickListener {
            // Taps before the detail arrives do nothing, since order is still null.
            val status = order?.orderStatus ?: return@setOnClickListener
            // Status 3 opens the rating dialog and a status below 3 urges by repair number; for
            // status 4 showFixDetail hides the button.
            if (status == 3) ratingDialog.showWithNaviHeight(ImmersionBar.getNavigationBarHeight(this))
            else if (status < 3) presenter.submitRepair(AppGlobal.parkName, "", order!!.repairNo, "")
        }
        load()
    }

    /**
     * The loading dialog closes through hideLoading; the two requests go out together and answer
     * separately.
     */
    private fun load() {
        showLoadingDialog()
        presenter.loadFixDetail(orderId)
        presenter.loadOrderDetail(orderId)
    }

    override fun showFixDetail(response: FixDetailEntity.response?, ex: ApiException?) {
        if (response == null) {
            // This is the String overload of showError, not the ApiException one that reloads the
            // page.
            showError(ex?.message)
            return
        }
        order = response
        // The lists' rules: up to 2 in progress with an urge, 3 finished to rate, 4 rated.
        tvStatus.text = if (response.orderStatus <= 2) "处理中" else "已完成"
        // Orange below 3 and green from 3 up, e.g. status 2 shows 处理中 in orange.
        tvStatus.setTextColor(Color.parseColor(if (response.orderStatus < 3) "#FF9024" else "#449332"))
        ActivityNavigator.findView<TextView>(this, R.id.tv_problem_type).text = response.problemTypeName
        ActivityNavigator.findView<TextView>(this, R.id.tv_repair_no).text = "工单编号：" + response.repairNo
        ActivityNavigator.findView<TextView>(this, R.id.tv_create_time).text = "报修时间：" + response.createTime
        ActivityNavigator.findView<TextView>(this, R.id.tv_remark).text = "问题描述：" + response.remark
        tvAction.visibility = if (response.orderStatus < 4) View.VISIBLE else View.GONE
        tvAction.text = if (response.orderStatus == 3) "去评价" else "催一下"
        tvAction.setBackgroundResource(if (response.orderStatus == 3) R.drawable.bg_evaluate else R.drawable.bg_urge)
        // Only finished or rated orders fetch the evaluation shown in tvEvaluation.
        if (response.orderStatus >= 3) presenter.loadFixOrderDetail(orderId)
    }

    override fun showOrderDetail(response: DetailListEntity.response?, ex: ApiException?) {
        // A missing list leaves the shown progress as it was.
        val list = response?.DataList ?: return
        // The newest step comes first and is the one lit.
        list.firstOrNull()?.apply { isFirst = true; isSelect = true }
        adapter.resetItems(list)
    }

    override fun showFixOrderDetail(response: FixOrderDetailEntity.response?, ex: ApiException?) {
        val evaluation = response?.evaluation ?: return
        // For example, a service score of 5 shows 服务评分：5星.
        tvEvaluation.text = "服务评分：" + evaluation.serviceScore + "星"
        tvEvaluation.visibility = View.VISIBLE
    }

    /**
     * Receives the rating result; on success the page reloads, so the button hides at status 4 and
     * the evaluation appears.
     */
    override fun showError(ex: ApiException?) {
        if (ex == null) {
            ToastUtils.show("操作成功")
            // The lists mark the order rated.
            RxBus.getDefault().post(1, "setFixEditEntity")
            load()
        } else {
            ToastUtils.show(ex.message)
        }
    }

    override fun onRepairResult(ex: ApiException?) {
        ToastUtils.show(ex?.message ?: "操作成功")
        // After an urge only the progress list reloads, and the header stays as it is.
        if (ex == null) presenter.loadOrderDetail(orderId)
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }
}
