/*
 * Loads the park list through the model and reports the result or error to the view. On success it
 * also broadcasts the string "parkSumShow" on the default RxBus so other subscribers can react.
 */
package app.fee.parklist

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import lib.business.base.net.exception.ApiException

class ParkListPresenterImpl : FeeContract.ParkListPresenter() {

    override fun loadParkList(parkName: String, isServiceReport: Boolean, serviceReportDate: String) {
        rxManager.add(model.getParkList(parkName, isServiceReport, serviceReportDate)
                .subscribe(object : ResponseSubscriber<ParkListEntity.response>(AppGlobal.application, getView()) {
                    override fun handleNetworkError(ex: ApiException) {
                        view.onParkListResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onParkListResult(null, ex)
                        view.hideLoading()
                    }

                    // On success the view gets the response first, then the "parkSumShow" event is
                    // posted, and loading is hidden last. The error paths post no event.
                    override fun onSuccess(response: ParkListEntity.response) {
                        view.onParkListResult(response, null)
                        RxBus.getDefault().post("parkSumShow")
                        view.hideLoading()
                    }
                }))
    }
}
