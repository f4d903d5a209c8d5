/*
 * Declares the message list screen's contract. The presenter offers two actions, loading a page of
 * a message type and marking one message read. The model turns each action into a request stream.
 * The view gets each outcome back as a pair: either the payload with a null exception, or a null
 * payload with the ApiException.
 */
package app.message

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * 消息
 *
 */

interface MessageListContract {

    interface MessageListView : ViewContract {

        fun onMessageListResult(response: MsgListEntity.response?, ex: ApiException?)

        /**
         * msgUserId is the same id given to updateReadStatus, so the view can match each result to
         * its message.
         */
        fun onReadStatusResult(response: DataResponse<*>?, msgUserId: Long, ex: ApiException?)
    }

    abstract class MessageListModel : BaseModel() {

        abstract fun fetchMessageList(msgType: Int, pageNum: Int): Observable<MsgListEntity.response>

        abstract fun markRead(msgUserId: Long): Observable<DataResponse<*>>
    }

    abstract class MessageListPresenter : BasePresenter<MessageListView, MessageListModel>() {


        abstract fun loadPage(msgType: Int, pageNum: Int)

        abstract fun updateReadStatus(msgUserId: Long)
    }
}
