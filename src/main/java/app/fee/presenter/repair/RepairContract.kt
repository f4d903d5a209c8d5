/*
 * MVP contract for reporting a repair. The presenter loads the problem types, sends photos one at
 * a time through uploadPicture and submits the order with the picture list. Each result comes back
 * to View with an ApiException when one occurs.
 */
package app.fee.presenter.repair

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.fix.AppFixBack
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/** Reporting a repair: the problem types, the photos (upload / delete), the new order. */
interface RepairContract {
    interface View : ViewContract {
        fun showProblemList(response: FixAddProblemListEntity.response?, ex: ApiException?)

        fun showSubmitResult(ex: ApiException?)

        /**
         * picture, index and isUp arrive beside the result, so the view can match it to the photo
         * slot it concerns.
         */
        fun showUploadResult(response: UploadEntity.response?, ex: ApiException?, picture: String, index: Int, isUp: Boolean)
    }

    abstract class Model : BaseModel() {
        abstract fun fetchProblemList(type: String): Observable<FixAddProblemListEntity.response>
        abstract fun createFix(createUserName: String, orderFrom: Int, problemType: Int, phone: String, remark: String,
                               repairPeopleName: String, pictureUrls: List<AppFixBack.ProblemImageDTOS>): Observable<SimpleResponse>
        abstract fun uploadPicture(picture: String?, data: ByteArray?, isUp: Boolean): Observable<UploadEntity.response>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun loadProblemList(type: String)
        abstract fun submitFix(createUserName: String, orderFrom: Int, problemType: Int, phone: String, remark: String,
                               repairPeopleName: String, pictureUrls: List<AppFixBack.ProblemImageDTOS>)
        /**
         * The model's uploadPicture takes no index, so index is only carried here for the view's
         * use.
         */
        abstract fun uploadPicture(picture: String?, data: ByteArray?, index: Int, isUp: Boolean)
    }
}
