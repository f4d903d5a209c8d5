/*
 * Loads daily or monthly statistics and paged reports through the model and hands each response's
 * data, or the failure, to the view. Both error handlers run the ResponseSubscriber base handling
 * first and then report (null, ex). Subscriptions are added to rxManager.
 */
package app.fee.presenter.statistics

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthStatisticsEntity

class StatisticsPresenter:StatisticsContract.Presenter(){
    override fun loadStatistics(type: String,statisticsDate: String) {
        // Unlike loadReport, no path here calls hideLoading, so this request does not close a
        // loading indicator.
        val subscription=model.getStatistics(type,statisticsDate).subscribe(object :ResponseSubscriber<DailyOrMonthStatisticsEntity.response>(AppGlobal.application,view){
            override fun onSuccess(entity: DailyOrMonthStatisticsEntity.response) {
                view.showStatistics(entity.data,null)
            }

            override fun handleNetworkError(ex: ApiException) {
                // super runs first, so the base error handling happens before the view gets the
                // exception.
                super.handleNetworkError(ex)
                view.showStatistics(null, ex)
            }

            override fun handleRequestError(ex: ApiException) {
                super.handleRequestError(ex)
                view.showStatistics(null, ex)
            }
        })
        rxManager.add(subscription)
    }
    /**
     * pageNum is passed straight to the model; no paging state is kept here.
     */
    override fun loadReport(type: String, statisticsDate: String,pageNum:Int) {
        val subscription=model.getReport(type,statisticsDate,pageNum).subscribe(object :ResponseSubscriber<DailyOrMonthReportEntity.response>(AppGlobal.application,view){
            override fun onSuccess(entity: DailyOrMonthReportEntity.response) {
                // In every outcome, loading is hidden before the report is shown.
                view.hideLoading()
                view.showReport(entity.data,null)
            }

            override fun handleNetworkError(ex: ApiException) {
                super.handleNetworkError(ex)
                view.hideLoading()
                view.showReport(null, ex)
            }

            override fun handleRequestError(ex: ApiException) {
                super.handleRequestError(ex)
                view.hideLoading()
                view.showReport(null, ex)
            }
        })
        rxManager.add(subscription)
    }

}
