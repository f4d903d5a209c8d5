/*
 * Loads the summary counts and the summary message list, and marks all messages of one type as
 * read. Each result or ApiException goes to the view. Every method builds a ResponseSubscriber,
 * subscribes it to the matching model Observable and adds the Subscription to rxManager. Summary
 * and message data are copied into AppGlobal before the view is called.
 */
package app.message.summary

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity

class SummaryPresenter : SummaryContract.Presenter() {
    override fun loadSummary() {
        val subscriber: ResponseSubscriber<SummarylEntity.response> =
            object : ResponseSubscriber<SummarylEntity.response>(AppGlobal.application, getView()) {
                // The counts reach AppGlobal before showSummary runs, so code reading AppGlobal
                // inside that callback already sees the new values.
                override fun onSuccess(login: SummarylEntity.response) {
                    AppGlobal.applySummaryCounts(login.data)
                    getView().showSummary(login.data, null)
                }

                // Request errors and network errors are handled the same way: the view gets null
                // data with the exception.
                override fun handleRequestError(ex: ApiException) {
                    getView().showSummary(null, ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().showSummary(null, ex)
                }
            }
        val subscription = model.getSummary().subscribe(subscriber)
        // The subscription goes only into rxManager, not a field. Calling loadSummary again starts
        // a separate request without cancelling the earlier one.
        rxManager.add(subscription)
    }

    override fun loadSummaryMsg() {
        val subscriber: ResponseSubscriber<SummaryMsgEntity.response> =
            object : ResponseSubscriber<SummaryMsgEntity.response>(AppGlobal.application, getView()) {
                // Mirrors loadSummary: AppGlobal is updated first, then the view gets the data
                // with a null error.
                override fun onSuccess(login: SummaryMsgEntity.response) {
                    AppGlobal.applySummaryMsgs(login.data)
                    getView().showSummaryMsg(login.data, null)
                }

                override fun handleRequestError(ex: ApiException) {
                    getView().showSummaryMsg(null, ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().showSummaryMsg(null, ex)
                }
            }
        val subscription = model.getSummaryMsg().subscribe(subscriber)
        rxManager.add(subscription)
    }

    /**
     * Only type is sent to the server, and count is just echoed back. For example,
     * updateReadStatus(2, 5) ends in onReadStatusResult(response, 2, 5, null) or
     * onReadStatusResult(null, 2, 5, ex). hideLoading runs first on every outcome.
     */
    override fun updateReadStatus(type: Int, count: Int) {
        getView().showLoading()
        val subscriber: ResponseSubscriber<DataResponse<*>> =
            object : ResponseSubscriber<DataResponse<*>>(AppGlobal.application, getView()) {
                override fun onSuccess(login: DataResponse<*>) {
                    getView().hideLoading()
                    getView().onReadStatusResult(login, type, count, null)
                }

                override fun handleRequestError(ex: ApiException) {
                    getView().hideLoading()
                    getView().onReadStatusResult(null, type, count, ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().hideLoading()
                    getView().onReadStatusResult(null, type, count, ex)
                }
            }
        val subscription = model.markAllRead(type).subscribe(subscriber)
        rxManager.add(subscription)
    }
}
