/*
 * MVP contract for the bill-plan screen. The presenter asks the model for a plan's bill list and
 * the user's roles and reports each outcome to the view as a response or an ApiException.
 */
package app.fee.billplan

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.UserInfo
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

interface BillPlanContract {

    interface BillPlanView : ViewContract {
        fun onBillPlanListResult(response: BillPlanListEntity.response?, ex: ApiException?)

        fun onUserRolesResult(type: UserInfo.UserRoleType?, ex: ApiException?)
    }

    abstract class BillPlanModel : BaseModel() {
        abstract fun getBillPlanList(planId: Long, parkGuid: String?, type: Int): Observable<BillPlanListEntity.response>

        abstract fun getUserRoles(): Observable<UserInfo.UserRoleType>
    }

    abstract class BillPlanPresenter : BasePresenter<BillPlanView, BillPlanModel>() {
        /**
         * Matches the model's getBillPlanList signature, including the nullable parkGuid.
         */
        abstract fun loadBillPlanList(planId: Long, parkGuid: String?, type: Int)

        abstract fun loadUserRoles()
    }
}
