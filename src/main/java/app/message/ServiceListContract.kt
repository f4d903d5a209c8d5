/*
 * Declares the service list screen's contract. The presenter's loadPage takes a park id and a page
 * number. The model turns these into a paged request stream. The view gets back either the list
 * result or an ApiException, with the other left null.
 */
package app.message

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.message.ServiceListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * 服务
 *
 */

interface ServiceListContract {

    interface ServiceListView : ViewContract {

        fun onServiceListResult(response: ServiceListEntity.response?, ex: ApiException?)
    }

    abstract class ServiceListModel : BaseModel() {

        abstract fun fetchServiceList(parkId: String, pageNum: Int): Observable<ServiceListEntity.response>
    }

    abstract class ServiceListPresenter : BasePresenter<ServiceListView, ServiceListModel>() {


        abstract fun loadPage(parkId: String, pageNum: Int)
    }
}
