/*
 * Turns feedback and picture uploads into apiService calls wrapped by applyRxSchedulers. Feedback
 * is filled with common parameters, signed and sent as a JSON body. A picture is either sent by
 * its string or uploaded as a multipart part.
 */
package fee.ui.setting.feedback

import app.fee.setting.FeeSettingCenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.AppFeedBack
import com.lanvalor.busineeslib.network.bean.UploadEntity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import java.io.File

class FeedbackRepository : FeedbackContract.FeedbackRepoBase() {
    override fun submitFeedback(content: String, phone: String, pictureUrls: List<String>): Observable<SimpleResponse> {
        val feedBack = fillCommonParams(AppFeedBack.request())
        feedBack.content = content
        feedBack.phone = phone
        feedBack.pictureUrls = pictureUrls
        return applyRxSchedulers(FeeSettingCenter.getInstance().apiService.submitFeedback(toJsonBody(signRequest(feedBack))))
    }

    override fun uploadPicture(picture: String, data:ByteArray?, isUp: Boolean): Observable<UploadEntity.response> {
        // When isUp is false, picture goes as-is to uploadPictureUrl and data is ignored. Only
        // isUp true builds a multipart body.
        if (!isUp) return applyRxSchedulers(FeeSettingCenter.getInstance().apiService.uploadPictureUrl(picture))
        val file = File(picture)
        // Upload the given bytes when present, otherwise the file itself
        val requestFile =
            if (data == null)RequestBody.create(MediaType.parse("multipart/form-data"), file)
            else RequestBody.create(MediaType.parse("multipart/form-data"), data)
        // The part is named multipartFile and takes its file name from the picture path, even when
        // the content comes from data.
        val body = MultipartBody.Part.createFormData("multipartFile", file.name, requestFile)
        return applyRxSchedulers(FeeSettingCenter.getInstance().apiService.uploadPicture(body))
    }
}
