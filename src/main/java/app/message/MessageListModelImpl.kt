package app.message

import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import rx.Observable

class MessageListModelImpl : MessageListContract.MessageListModel() {

    override fun fetchMessageList(msgType: Int, pageNum: Int): Observable<MsgListEntity.response> {
        // Page size is fixed at 10. The cast throws ClassCastException unless apiService is a
        // PublicApiService.
        val observable = (PubDataCenter.getInstance().apiService as PublicApiService).msgList(msgType, pageNum, 10)
        return applyRxSchedulersWithBase(observable)
    }

    override fun markRead(msgUserId: Long): Observable<DataResponse<*>> {
        return applyRxSchedulersWithBase(PubDataCenter.getInstance().apiService.updateReadStatus(msgUserId))
    }
}
