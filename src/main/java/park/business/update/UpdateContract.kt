/*
 * Defines the update screen's presenter-view contract. The presenter starts APK downloads, the
 * view receives update info, and both are tied to an empty model base.
 */
package park.business.update

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo
import com.lanvalor.busineeslib.service.AppUpdateService

interface UpdateContract {

    abstract class ApiBase : BaseModel()

    abstract class UpdatePresenter : BasePresenter<UpdateView, ApiBase>(){

        abstract fun startDownload(listener: AppUpdateService.Listener?, url: String, fileSize: Long)

    }



    interface UpdateView : ViewContract{

        fun onUpdateInfo(entity: UpdateInfo.response)
    }
}
