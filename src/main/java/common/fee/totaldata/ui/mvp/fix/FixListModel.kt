/*
 * Extends FixOrderModel, which supplies the urge and rating calls. It adds one paged list request,
 * scoped to the current park's guid from AppGlobal.
 */
package common.fee.totaldata.ui.mvp.fix

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import fix.order.presenter.FixOrderModel
import rx.Observable

/** The detail screen's model (urge, rate) plus the current park's orders, ten a page. */
class FixListModel : FixOrderModel() {
    fun listOrders(pageNum: Int, isComplete: Boolean?): Observable<FixListEntity.response> {
        return applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.listAllOrders(AppGlobal.parkGuid, pageNum, RecyclerViewHelper.PAGE_SIZE, isComplete))
    }
}
