package app.message

import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import rx.Observable

class ServiceListModelImpl : ServiceListContract.ServiceListModel() {

    override fun fetchServiceList(parkId: String, pageNum: Int): Observable<ServiceListEntity.response> {
        // Page size is fixed at 10. The cast throws ClassCastException unless apiService is a
        // PublicApiService.
        val observable = (PubDataCenter.getInstance().apiService as PublicApiService).getServiceList(parkId, pageNum, 10)
        return applyRxSchedulersWithBase(observable)
    }


}
