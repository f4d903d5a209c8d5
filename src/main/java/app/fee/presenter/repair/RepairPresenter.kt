/*
 * Sends the repair screen's three requests (problem list, fix submission, and picture upload or
 * delete) through the model and reports each outcome back to the view. Every method subscribes a
 * ResponseSubscriber to the model's observable and routes success and both error kinds into one
 * view callback. In that callback exactly one of the result and exception arguments is non-null,
 * and loading is hidden afterwards. Each subscription is added to rxManager alongside the
 * presenter's other subscriptions.
 */
package app.fee.presenter.repair

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.fix.AppFixBack
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity

class RepairPresenter:RepairContract.Presenter(){
    override fun loadProblemList(type: String) {
        // Network and request errors both produce showProblemList(null, ex). The overrides replace
        // the base handlers without calling super.
        val subscription=model.fetchProblemList(type).subscribe(object :ResponseSubscriber<FixAddProblemListEntity.response>(AppGlobal.application,view){
            override fun onSuccess(response: FixAddProblemListEntity.response) {
                view.showProblemList(response,null)
                view.hideLoading()
            }
            override fun handleNetworkError(ex: ApiException) {
                view.showProblemList(null,ex)
                view.hideLoading()
            }
            override fun handleRequestError(ex: ApiException) {
                view.showProblemList(null,ex)
                view.hideLoading()
            }
        })
        rxManager.add(subscription)

    }
    override fun submitFix(createUserName: String, orderFrom: Int, problemType: Int, phone: String, remark: String,
                           repairPeopleName: String, pictureUrls: List<AppFixBack.ProblemImageDTOS>) {
        val subscription=model.createFix(createUserName, orderFrom, problemType, phone, remark,
                repairPeopleName, pictureUrls).subscribe(object :ResponseSubscriber<SimpleResponse>(AppGlobal.application,view){
            override fun onSuccess(response: SimpleResponse) {
                view.showSubmitResult(null)
                view.hideLoading()
            }
            override fun handleNetworkError(ex: ApiException) {
                view.showSubmitResult(ex)
                view.hideLoading()
            }
            override fun handleRequestError(ex: ApiException) {
                view.showSubmitResult(ex)
                view.hideLoading()
            }
        })
        rxManager.add(subscription)
    }
    override fun uploadPicture(picture: String?,data:ByteArray?,index: Int, isUp: Boolean) {
        // A null or empty path returns before any request, so no view callback fires and
        // hideLoading is not called.
        if(picture==null||picture.isEmpty())return
        val subscription=model.uploadPicture(picture,data,isUp).subscribe(object :ResponseSubscriber<UploadEntity.response>(AppGlobal.application,view){
            override fun onSuccess(response: UploadEntity.response) {
                // picture, index and isUp are passed back so the view receives which slot and
                // which operation this result refers to.
                view.showUploadResult(response,null,picture,index,isUp)
                view.hideLoading()
            }

            override fun handleNetworkError(ex: ApiException) {
                view.showUploadResult(null,ex,picture,index,isUp)
                view.hideLoading()
            }
            override fun handleRequestError(ex: ApiException) {
                view.showUploadResult(null,ex,picture,index,isUp)
                view.hideLoading()
            }
        })
        rxManager.add(subscription)
    }
}
