/*
 * Adds a bill plan picker to the web screen. On start it asks for the plan list with the bundle's
 * planId (0 if absent or not a number) and the bundle's park, or the current park when none is
 * given. The result builds the picker and the right title text, and picking a bill rewrites the id
 * parameter in url and reloads the page. wheelType (0 plan, 1 stage) chooses both the id key and
 * the id written.
 */
package com.lanvalor.fee.parkdata.activity

import app.fee.billplan.BillPlanContract
import app.fee.billplan.BillPlanModelImpl
import app.fee.billplan.BillPlanPresenterImpl
import app.fee.config.AppGlobal
import app.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity
import com.lanvalor.fee.parkdata.views.BillPlanPickerDialog
import lib.business.base.net.exception.ApiException

/**
 * 账单页面（/feetotaldata/billwebactivity，openCommonWeb 对 bills/cut、bills/aging 地址转来）：H5 页面，
 * 标题栏右侧为当前账单计划（有 planStageId 时为期数），点击弹出选择器，选中后以新的 planId / planStageId 重新加载。
 */
class BillWebActivity : WebActivity<BillPlanPresenterImpl, BillPlanModelImpl>(), BillPlanContract.BillPlanView {

    override val routePath = "/feetotaldata/billwebactivity"
    /**
     * 1 when the bundle has a non-empty planStageId, else 0; it sets the list kind requested and
     * the id the picker matches.
     */
    private val wheelType by lazy { if (bundle.getString("planStageId").isNullOrEmpty()) 0 else 1 }
    private val idKey by lazy { if (wheelType == 0) "planId" else "planStageId" }
    private var picker: BillPlanPickerDialog? = null

    override fun initViewsAndData() {
        super.initViewsAndData()
        // Until the list arrives picker is null and the tap does nothing.
        setClickRightListener { picker?.showAtNavi(ImmersionBar.getNavigationBarHeight(this)) }
        val parkGuid = bundle.getString("parkGuid")
        presenter.loadBillPlanList(bundle.getString("planId")?.toLongOrNull() ?: 0,
            if (parkGuid.isNullOrEmpty()) AppGlobal.parkGuid else parkGuid, wheelType)
    }

    override fun onBillPlanListResult(response: BillPlanListEntity.response?, ex: ApiException?) {
        val bills = response?.DataList
        // A failed load and an empty list both end here; with no exception the toast gets a null
        // message.
        if (bills.isNullOrEmpty()) {
            ToastUtils.show(ex?.message)
            return
        }
        // The starting selection is the bundle's id under idKey, or an empty string.
        val dialog = BillPlanPickerDialog(this, bills, ImmersionBar.getNavigationBarHeight(this), bundle.getString(idKey, ""), wheelType)
        dialog.setSelectListener { bill ->
            url = url.replace(Regex("$idKey=[^&#]*"), "$idKey=" + (if (wheelType == 0) bill.planId else bill.planStageId))
            navigationBar.setRightTvStr(dialog.selectedText)
            webView.loadUrl(url)
        }
        dialog.selectedBill // brings an unmatched selection to the first bill
        navigationBar.setRightTvStr(dialog.selectedText)
        picker = dialog
    }

    override fun onUserRolesResult(type: UserInfo.UserRoleType?, ex: ApiException?) {}
}
