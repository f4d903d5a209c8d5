/*
 * Ties the cooperation form's screen, presenter and repository together. The repository returns
 * one observable for each request, and the presenter's methods return nothing. The view hears each
 * outcome as a nullable ApiException, through one callback for loading the earlier submission and
 * one for a new submission.
 */
package fee.ui.setting.cooperation

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.base.ViewContract
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * The cooperation consult form: what this device sent before, and a new submission.
 */
interface CoopContract {
    abstract class CoopRepoBase : BaseModel() {
        abstract fun fetchByPushId(): Observable<SimpleResponse>
        /**
         * Takes the same eight fields as the presenter's submitCoopBack, and its answer is a
         * SimpleResponse.
         */
        abstract fun submitCoopBack(cityId: Int, city: String, parkName: String, sum: Long, mobile: String,
                                    contact: String, contactType: String, address: String): Observable<SimpleResponse>
    }

    abstract class CoopPresenterBase : BasePresenter<CoopView, CoopRepoBase>() {
        /**
         * A read-only alias of the inherited model, read again on each access.
         */
        protected val repo: CoopRepoBase get() = model

        abstract fun loadCoopInfo()
        abstract fun submitCoopBack(cityId: Int, city: String, parkName: String, sum: Long, mobile: String,
                                    contact: String, contactType: String, address: String)
    }

    interface CoopView : ViewContract {
        fun onLoadResult(ex: ApiException?)
        fun onSubmitResult(ex: ApiException?)
    }
}
