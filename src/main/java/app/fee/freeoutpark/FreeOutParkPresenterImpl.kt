/*
 * Requests one page of free-exit records for a car and park over a time window and passes the
 * outcome to the view. The model's Observable is subscribed with a ResponseSubscriber registered
 * in rxManager. Errors arrive as a null list plus the exception. Success arrives as the response's
 * data field with a null error.
 */
package app.fee.freeoutpark

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import lib.business.base.net.exception.ApiException

/**
 * 描述 免费离场presenter实现类
 */
class FreeOutParkPresenterImpl : FreeOutParkContract.FreeOutParkPresenter() {
    /**
     * 请求免费离场记录
     *
     * @param carNo     车牌号
     * @param parkId    parkId
     * @param pageIndex 页码
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    override fun requestFreeOutRecords(carNo: String, parkId: String, pageIndex: Int, startTime: String, endTime: String, type: Boolean?) {
        // type is passed to the model unchanged, null included, so its meaning is settled in the
        // model.
        rxManager.add(model.requestFreeOutRecords(carNo, parkId, pageIndex, startTime, endTime, type)
                .subscribe(object : ResponseSubscriber<FreeOutInParkRecordEntity.response>(AppGlobal.application, getView()) {
                    override fun handleNetworkError(ex: ApiException) {
                        view.onFreeOutRecordsResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onFreeOutRecordsResult(null, ex)
                        view.hideLoading()
                    }

                    // Only response.data reaches the view, not the whole response, and loading is
                    // hidden before it is delivered.
                    override fun onSuccess(response: FreeOutInParkRecordEntity.response) {
                        view.hideLoading()
                        view.onFreeOutRecordsResult(response.data, null)
                    }
                }))
    }
}
