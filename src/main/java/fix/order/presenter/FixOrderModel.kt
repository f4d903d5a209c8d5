package fix.order.presenter

import app.fee.api.FeeDataApi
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
        // Every field is set before addSign(request) runs, so addSign and getRequestBody see the
        // complete request.
        val request = initRequest(AddEvaluationBack.request())
        request.feedback = feedback
        request.repairOrderId = repairOrderId
        request.serviceScore = serviceScore
        request.submitUserId = submitUserId
        request.submitUserName = submitUserName
        return getNewObservable(FeeDataCenter.instance.apiService.addEvaluation(getRequestBody(addSign(request))))
    }

    override fun getOrderDetail(orderId: String): Observable<DetailListEntity.response> {
        // apiService is cast to FeeDataApi for the read endpoints, and the cast throws
        // ClassCastException if FeeDataCenter supplies another implementation. The two submit
        // calls need no cast.
        return getNewObservable((FeeDataCenter.instance.apiService as FeeDataApi).getOrderProcessRecord(orderId))
    }

    override fun getFixOrderDetail(orderId: String): Observable<FixOrderDetailEntity.response> {
        return getNewObservable1((FeeDataCenter.instance.apiService as FeeDataApi).getCompleteOrderEvaluation(orderId))
    }

    override fun getFixDetail(orderId: String): Observable<FixDetailEntity.response> {
        return getNewObservable1((FeeDataCenter.instance.apiService as FeeDataApi).getOrder(orderId))
    }

    override fun submitRepair(parkName: String, phone: String, repairNo: String, repairPeopleName: String): Observable<SimpleResponse> {
        // Uses request1() rather than request() and goes to hurryUpOrder. Fields are again set
        // before signing.
        var request = initRequest(AddEvaluationBack.request1())
        request.parkName = parkName
        request.phone = phone
        request.repairNo = repairNo
        request.repairPeopleName = repairPeopleName
        return getNewObservable(FeeDataCenter.instance.apiService.hurryUpOrder(getRequestBody(addSign(request))))
    }

}
