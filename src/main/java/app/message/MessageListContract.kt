package app.message

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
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

        /**
         * Either the data with a null exception on success, or a null response with the exception
         * on either kind of failure.
         */
        fun onMessageListResult(response: MsgListEntity.response?, ex: ApiException?)
    }

    abstract class MessageListModel : BaseModel() {

        abstract fun fetchMessageList(parkId: String, pageNum: Int): Observable<MsgListEntity.response>
    }

    abstract class MessageListPresenter : BasePresenter<MessageListView, MessageListModel>() {


        abstract fun loadPage(parkId: String, pageNum: Int)
    }
}
