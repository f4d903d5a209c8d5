/*
 * MVP contract for loading the user's park list. Its view methods have defaults, so a screen
 * implements only the parts it uses.
 */
package app.fee.parklist

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/** The park list: the picker, the "app" tab and the main screen load the user's parks through it. */
interface FeeContract {
    interface FeeContractView : ViewContract {
        /** A null error: the parks arrived. */
        fun onParkListResult(response: ParkListEntity.response?, ex: ApiException?)

        // The screens' own names for showing / hiding their loading state
        fun showLoadingState() {}

        fun hideLoadingState() {}

        fun refresh() {}

        fun loadData() {}

        /**
         * Overrides ViewContract.hideLoading so that ending the base loading state also hides the
         * screen's own indicator and then calls loadData. A screen that overrides loadData
         * therefore has it run every time loading is hidden.
         */
        override fun hideLoading() {
            hideLoadingState()
            loadData()
        }
    }

    abstract class ParkListModel : BaseModel() {
        /** The user's parks, or with isServiceReport those with a service report for serviceReportDate. */
        abstract fun getParkList(parkName: String, isServiceReport: Boolean, serviceReportDate: String): Observable<ParkListEntity.response>
    }

    abstract class ParkListPresenter : BasePresenter<FeeContractView, ParkListModel>() {
        abstract fun loadParkList(parkName: String, isServiceReport: Boolean, serviceReportDate: String)

        /**
         * A second name for loadParkList that forwards the same three arguments unchanged.
         */
        fun requestParkList(parkName: String, isServiceReport: Boolean, serviceReportDate: String) = loadParkList(parkName, isServiceReport, serviceReportDate)
    }
}
