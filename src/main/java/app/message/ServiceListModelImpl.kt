/*
 * Builds the paged service list request for a park from the shared API service. The page size is
 * fixed at RecyclerViewHelper.PAGE_SIZE, and the stream goes through applyRxSchedulersWithBase
 * before it is returned.
 */
package app.message

import app.core.RecyclerViewHelper
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import rx.Observable

class ServiceListModelImpl : ServiceListContract.ServiceListModel() {

    override fun fetchServiceList(parkId: String, pageNum: Int): Observable<ServiceListEntity.response> {
        val observable = PubDataCenter.getInstance().apiService.getServiceList(parkId, pageNum, RecyclerViewHelper.PAGE_SIZE)
        return applyRxSchedulersWithBase(observable)
    }


}
