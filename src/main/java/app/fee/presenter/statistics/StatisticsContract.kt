/*
 * MVP contract for the daily and monthly business report. The presenter loads a summary for one
 * date and pages of report rows through Model, and the view gets each response or the
 * ApiException.
 */
package app.fee.presenter.statistics

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthStatisticsEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * 经营日月报; type is "dayReport" or "monthReport".
 */
interface StatisticsContract {

    interface View : ViewContract {
        fun showStatistics(response: DailyOrMonthStatisticsEntity.response?, ex: ApiException?)

        fun showReport(response: DailyOrMonthReportEntity.response?, ex: ApiException?)
    }

    abstract class Model : BaseModel() {
        /**
         * The summary is one result per type and date, so it takes no page.
         */
        abstract fun getStatistics(type: String, statisticsDate: String): Observable<DailyOrMonthStatisticsEntity.response>

        /**
         * pageNum selects the page, and StatisticsModel pairs it with
         * RecyclerViewHelper.PAGE_SIZE.
         */
        abstract fun getReport(type: String, statisticsDate: String, pageNum: Int): Observable<DailyOrMonthReportEntity.response>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun loadStatistics(type: String, statisticsDate: String)

        abstract fun loadReport(type: String, statisticsDate: String, pageNum: Int)
    }
}
