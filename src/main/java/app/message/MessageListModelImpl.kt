package app.message

import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.PublicApiService
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import rx.Observable

class MessageListModelImpl : MessageListContract.MessageListModel() {

    override fun fetchMessageList(parkId: String, pageNum: Int): Observable<MsgListEntity.response> {
        // Page size is fixed at 10. The cast throws ClassCastException unless apiService is a
        // PublicApiService.
        val observable = (PubDataCenter.getInstance().apiService as PublicApiService).msgList(3, pageNum, 10)
        return applyRxSchedulersWithBase(observable)
    }
}
