/*
 * Builds the repair network calls on FeeDataCenter's apiService and wraps each in
 * applyRxSchedulers before returning the observable. Fix creation fills the common parameters,
 * adds the current park from AppGlobal, signs the request and sends it as a JSON body. Picture
 * handling either deletes or uploads, chosen by the isUp flag.
 */
package app.fee.presenter.repair

import app.fee.api.FeeDataCenter
import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.fix.AppFixBack
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

class RepairRepository: RepairContract.Model() {
    override fun fetchProblemList(type: String): Observable<FixAddProblemListEntity.response> {
        return applyRxSchedulers(FeeDataCenter.instance.apiService.getOrderConfigTree(type))
    }

    override fun createFix(createUserName: String, orderFrom: Int, problemType: Int, phone: String, remark: String,
                           repairPeopleName: String, pictureUrls: List<AppFixBack.ProblemImageDTOS>): Observable<SimpleResponse> {
        // Every field is set on the request before signRequest runs on it in the return below.
        val request=fillCommonParams(AppFixBack.request())
        request.parkId=AppGlobal.parkGuid
        request.parkName= AppGlobal.parkName
        request.createUserName=createUserName
        request.orderFrom=6
        request.problemType=problemType
        request.phone=phone
        request.remark=remark
        request.repairPeopleName=repairPeopleName
        request.imageDTOS= pictureUrls
        return applyRxSchedulers(FeeDataCenter.instance.apiService.insertOrder(toJsonBody(signRequest(request))))
    }
    override fun uploadPicture(picture:String?,data:ByteArray?,isUp: Boolean): Observable<UploadEntity.response> {
        // When isUp is false, the server file named by picture is deleted and data is ignored.
        return if(!isUp){
            applyRxSchedulers(FeeDataCenter.instance.apiService.deleteFile(picture))
        }else{
            val file= File(picture)
            // When data is non-null, its bytes are sent instead of the file's contents, but the
            // part's file name still comes from the picture path.
            val requestFile=if (data==null)RequestBody.create(MediaType.parse("multipart/form-data"),file) else RequestBody.create(MediaType.parse("multipart/form-data"),data)
            // Sent under the form field multipartFile, with the last segment of the path as the
            // file name.
            val body= MultipartBody.Part.createFormData("multipartFile",file.name,requestFile)
            applyRxSchedulers(FeeDataCenter.instance.apiService.uploadFile(body))
        }
    }
}
