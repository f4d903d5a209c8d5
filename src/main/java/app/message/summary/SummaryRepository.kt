/*
 * Supplies the summary Observables from the shared PubDataCenter API service. Each one is wrapped
 * by applyRxSchedulersWithBase, and nothing is cached, so every call builds a fresh Observable.
 */
package app.message.summary

import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.PubDataCenter
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity
import rx.Observable

class SummaryRepository : SummaryContract.Model() {
    /**
     * The summary endpoint is always called with the fixed argument 0.
     */
    override fun getSummary(): Observable<SummarylEntity.response> {
        return applyRxSchedulersWithBase(
            PubDataCenter.getInstance().getApiService()
                .summary(0)
        )
    }

    override fun getSummaryMsg(): Observable<SummaryMsgEntity.response> {
        return applyRxSchedulersWithBase(
            PubDataCenter.getInstance().getApiService()
                .summaryMsg()
        )
    }

    /**
     * The type is forwarded unchanged, so the server decides which messages count as that type.
     */
    override fun markAllRead(type: Int): Observable<DataResponse<*>> {
        return applyRxSchedulersWithBase(
            PubDataCenter.getInstance().getApiService()
                .updateAllReadStatus(type)
        )
    }
}
