/*
 * Ties the repair order detail screen, its presenter and its model together. The model returns one
 * observable per request, keyed by an order id string or by form values. The presenter declares a
 * matching method for each request that returns nothing. The view has one callback per request:
 * the three detail answers carry a nullable response and a nullable ApiException, while the
 * evaluation and urge answers carry only the exception.
 */
package fix.order.presenter

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixDetailEntity
import com.lanvalor.busineeslib.network.bean.fix.FixOrderDetailEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/** A repair order's detail: the order, its progress, the finished order's evaluation; urge and rate. */
interface FixOrderContract {
    interface View : ViewContract {
        /** The rating's answer (null: accepted). */
        fun showError(ex: ApiException?)

        /**
         * Answers the order detail request; a view must handle either argument being null.
         */
        fun showOrderDetail(response: DetailListEntity.response?, ex: ApiException?)

        fun showFixOrderDetail(response: FixOrderDetailEntity.response?, ex: ApiException?)

        fun showFixDetail(response: FixDetailEntity.response?, ex: ApiException?)

        /** The urge's answer. */
        fun onRepairResult(ex: ApiException?)
    }

    abstract class FixOrderModelContract : BaseModel() {
        /**
         * The order and user ids are Long and the score is an Int; the answer is a SimpleResponse.
         */
        abstract fun submitEvaluation(feedback: String, repairOrderId: Long, serviceScore: Int, submitUserId: Long, submitUserName: String): Observable<SimpleResponse>
        abstract fun getOrderDetail(orderId: String): Observable<DetailListEntity.response>
        abstract fun getFixOrderDetail(orderId: String): Observable<FixOrderDetailEntity.response>
        abstract fun getFixDetail(orderId: String): Observable<FixDetailEntity.response>
        /**
         * Names the park, a phone, the repair number and the repairer; onRepairResult reports its
         * answer.
         */
        abstract fun submitRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String): Observable<SimpleResponse>
    }

    /**
     * The methods return nothing, so results reach a caller only through the View callbacks.
     */
    abstract class FixOrderPresenterBase : BasePresenter<View, FixOrderModelContract>() {
        abstract fun submitEvaluation(feedback: String, repairOrderId: Long, serviceScore: Int, submitUserId: Long, submitUserName: String)
        abstract fun loadOrderDetail(orderId: String)
        abstract fun loadFixOrderDetail(orderId: String)
        abstract fun loadFixDetail(orderId: String)
        abstract fun submitRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String)
    }
}
