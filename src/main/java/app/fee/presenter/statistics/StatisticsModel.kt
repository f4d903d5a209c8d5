/*
 * Sends both statistics calls to the fee API through applyRxSchedulersWithBase. Only the report is
 * paged, with its size fixed at RecyclerViewHelper.PAGE_SIZE.
 */
package app.fee.presenter.statistics

import app.core.RecyclerViewHelper
import app.fee.api.FeeDataCenter
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthStatisticsEntity
import rx.Observable

class StatisticsModel : StatisticsContract.Model() {

    override fun getStatistics(type: String, statisticsDate: String): Observable<DailyOrMonthStatisticsEntity.response> =
            applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.getParkIncomeStatistics(type, statisticsDate))

    override fun getReport(type: String, statisticsDate: String, pageNum: Int): Observable<DailyOrMonthReportEntity.response> =
            applyRxSchedulersWithBase(FeeDataCenter.instance.apiService.queryParkIncome(type, statisticsDate, pageNum, RecyclerViewHelper.PAGE_SIZE))
}
