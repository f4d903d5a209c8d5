/*
 * Builds the message list and read-status requests from the shared API service, and passes each
 * through applyRxSchedulersWithBase before the presenter subscribes.
 */
package app.message

import app.core.RecyclerViewHelper
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import rx.Observable

class MessageListModelImpl : MessageListContract.MessageListModel() {

    override fun fetchMessageList(msgType: Int, pageNum: Int): Observable<MsgListEntity.response> {
        // Page size is not a parameter: each request uses RecyclerViewHelper.PAGE_SIZE, so pageNum
        // alone picks which page is fetched.
        val observable = PubDataCenter.getInstance().apiService.msgList(msgType, pageNum, RecyclerViewHelper.PAGE_SIZE)
        return applyRxSchedulersWithBase(observable)
    }

    override fun markRead(msgUserId: Long): Observable<DataResponse<*>> {
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.updateReadStatus(msgUserId))
    }
}
