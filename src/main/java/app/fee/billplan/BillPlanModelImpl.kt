/*
 * Builds the bill plan screen's requests: a receivables plan list picked by a type flag, and the
 * role lookup for the current park. Each Observable goes through applyRxSchedulers before the
 * presenter gets it.
 */
package app.fee.billplan

import app.fee.api.FeeDataCenter
import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity
import rx.Observable

class BillPlanModelImpl : BillPlanContract.BillPlanModel() {
    override fun getBillPlanList(planId: Long, parkGuid: String?, type: Int): Observable<BillPlanListEntity.response> {
        val plan: Observable<BillPlanListEntity.response>
        // Only type 0 selects the plan list call. Any other value, such as 1 or -1, selects the
        // stage call, which ignores parkGuid.
        plan = if (type == 0) {
            FeeDataCenter.instance.apiService.listReceivablesPlan(planId, parkGuid);
        } else {
            FeeDataCenter.instance.apiService.listReceivablesPlanStage(planId);
        }
        return applyRxSchedulers(plan)
    }

    override fun getUserRoles(): Observable<UserInfo.UserRoleType> {
        // Uses the global AppGlobal.parkGuid, not a parameter, so the result follows whichever
        // park is current at call time.
        return applyRxSchedulers(FeeDataCenter.instance.apiService.hasServiceReport(AppGlobal.parkGuid))
    }
}
