/*
 * Drives the message list screen by subscribing to the model's requests and forwarding each
 * outcome to the view as a result-or-exception pair. loadPage hides the loading indicator on every
 * outcome. updateReadStatus never touches it. Both subscriptions are added to rxManager.
 */
package app.message

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import lib.business.base.net.exception.ApiException

class MessageListPresenterImpl : MessageListContract.MessageListPresenter() {

    override fun loadPage(msgType: Int, pageNum: Int) {
        // On success the view receives response.data rather than the whole response, and loading
        // is hidden only after the view has it.
        val subscription = (model.fetchMessageList(msgType, pageNum)
                .subscribe(object : ResponseSubscriber<MsgListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: MsgListEntity.response) {
                        view.onMessageListResult(response.data, null)
                        view.hideLoading()
                    }

                    // Request and network failures take the same path. Here loading is hidden
                    // before the error is delivered, the reverse of the success order.
                    override fun handleRequestError(ex: ApiException) {
                        view.hideLoading()
                        view.onMessageListResult(null, ex)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.hideLoading()
                        view.onMessageListResult(null, ex)
                    }
                }))
        rxManager.add(subscription)
    }

    override fun updateReadStatus(msgUserId: Long) {
        // The subscriber captures msgUserId and passes it back in every branch, so the view knows
        // which message each result belongs to even if several updates are pending.
        rxManager.add(model.markRead(msgUserId)
                .subscribe(object : ResponseSubscriber<DataResponse<*>>(AppGlobal.application, view) {
                    override fun onSuccess(response: DataResponse<*>) {
                        view.onReadStatusResult(response, msgUserId, null)
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.onReadStatusResult(null, msgUserId, ex)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.onReadStatusResult(null, msgUserId, ex)
                    }
                }))
    }
}
