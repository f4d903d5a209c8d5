/*
 * Sends feedback and picture uploads through repo and reports each result to the view. On success
 * the response goes to the view with a null error. Network and request failures pass null with the
 * ApiException. Loading is hidden only after the view has been told, and every subscription is
 * registered with rxManager.track.
 */
package fee.ui.setting.feedback

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.UploadEntity

class FeedbackPresenter : FeedbackContract.FeedbackPresenterBase() {

    override fun submitFeedback(content: String, phone: String, pictureUrls: List<String>) {
        val subscription = repo.submitFeedback(content, phone, pictureUrls).subscribe(object :
            ResponseSubscriber<SimpleResponse>(AppGlobal.application, view) {
            override fun onSuccess(login: SimpleResponse) {
                view.onFeedbackResult(login, null)
                view.hideLoading()
            }

            override fun handleNetworkError(ex: ApiException) {
                view.onFeedbackResult(null, ex)
                view.hideLoading()
            }

            override fun handleRequestError(ex: ApiException) {
                view.onFeedbackResult(null, ex)
                view.hideLoading()
            }
        })
        rxManager.track(subscription)
    }

    /**
     * A null or empty picture returns at once, with no request and no view callback. Otherwise
     * picture, index and isUp come back unchanged in every onUploadResult call, so each result can
     * be tied to its request.
     */
    override fun uploadPicture(picture: String?, data: ByteArray?, index: Int, isUp: Boolean) {
        if (picture.isNullOrEmpty()) return
        // picture is non-null here because isNullOrEmpty returned false above, and Kotlin's
        // contract on isNullOrEmpty lets the compiler smart-cast it.
        val subscription = repo.uploadPicture(picture, data, isUp).subscribe(
            object : ResponseSubscriber<UploadEntity.response>(AppGlobal.application, view) {
                override fun onSuccess(login: UploadEntity.response) {
                    view.onUploadResult(login, null,picture,index, isUp)
                    view.hideLoading()
                }

                override fun handleNetworkError(ex: ApiException) {
                    view.onUploadResult(null, ex,picture,index, isUp)
                    view.hideLoading()
                }

                override fun handleRequestError(ex: ApiException) {
                    view.onUploadResult(null, ex,picture,index, isUp)
                    view.hideLoading()
                }

            }
        )
        rxManager.track(subscription)
    }

}
