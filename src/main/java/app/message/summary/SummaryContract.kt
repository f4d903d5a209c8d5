/*
 * MVP contract for the message centre. Through Model, the presenter loads the unread summary and
 * the latest messages and marks one type as read, and View gets each result or the ApiException.
 */
package app.message.summary

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * 消息中心：各类未读数、最新消息、某类全部已读
 */
interface SummaryContract {

    interface View : ViewContract {
        fun showSummary(response: SummarylEntity.response?, ex: ApiException?)

        fun showSummaryMsg(response: SummaryMsgEntity.response?, ex: ApiException?)

        fun onReadStatusResult(response: DataResponse<*>?, type: Int, count: Int, ex: ApiException?)
    }

    abstract class Model : BaseModel() {
        abstract fun getSummary(): Observable<SummarylEntity.response>

        abstract fun getSummaryMsg(): Observable<SummaryMsgEntity.response>

        abstract fun markAllRead(type: Int): Observable<DataResponse<*>>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun loadSummary()

        abstract fun loadSummaryMsg()

        /**
         * markAllRead takes only type, so count exists for the view, which receives it back in
         * onReadStatusResult beside type.
         */
        abstract fun updateReadStatus(type: Int, count: Int)
    }
}
