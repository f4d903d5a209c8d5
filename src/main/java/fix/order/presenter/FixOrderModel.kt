/*
 * Sends fix-order requests through FeeDataCenter's api service and hands each resulting Observable
 * back through a scheduler helper from the contract base. The two submit methods share one
 * sequence: fill common params into a fresh request, copy the arguments onto it, sign it, and
 * convert it to a JSON body. The three getters pass the order id straight through, but only
 * getOrderDetail uses applyRxSchedulers; the other two use applyRxSchedulersWithBase.
 */
package fix.order.presenter

import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.fix.AddEvaluationBack
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixDetailEntity
import com.lanvalor.busineeslib.network.bean.fix.FixOrderDetailEntity
import rx.Observable

open class FixOrderModel: FixOrderContract.FixOrderModelContract(){
    override fun submitEvaluation(feedback: String,
                                  repairOrderId: Long, serviceScore: Int, submitUserId: Long,
                                  submitUserName: String): Observable<SimpleResponse> {
        // Every field is set before signRequest(request) runs, so signRequest and toJsonBody see the
        // complete request.
        val request = fillCommonParams(AddEvaluationBack.request())
        request.feedback = feedback
        request.repairOrderId = repairOrderId
        request.serviceScore = serviceScore
        request.submitUserId = submitUserId
        request.submitUserName = submitUserName
        return applyRxSchedulers(FeeDataCenter.instance.apiService.addEvaluation(toJsonBody(signRequest(request))))
    }

    override fun getOrderDetail(orderId: String): Observable<DetailListEntity.response> {
        return applyRxSchedulers(FeeDataCenter.instance.apiService.getOrderProcessRecord(orderId))
    }

    /**
     * Like getFixDetail, this wraps the call with applyRxSchedulersWithBase, unlike
     * getOrderDetail.
     */
    override fun getFixOrderDetail(orderId: String): Observable<FixOrderDetailEntity.response> {
        return applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.getCompleteOrderEvaluation(orderId))
    }

    override fun getFixDetail(orderId: String): Observable<FixDetailEntity.response> {
        return applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.getOrder(orderId))
    }

    override fun submitRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String): Observable<SimpleResponse> {
        // The request comes from request1(), not request(), on AddEvaluationBack.
        var request = fillCommonParams(AddEvaluationBack.request1())
        request.parkName = parkName
        request.phone = phone
        request.repairNo = repairNo
        request.repairPeopleName = repairPeopleName
        // It goes to hurryUpOrder, not addEvaluation, but both return a SimpleResponse through
        // applyRxSchedulers.
        return applyRxSchedulers(FeeDataCenter.instance.apiService.hurryUpOrder(toJsonBody(signRequest(request))))
    }

}
