/*
 * Presents the user list. Each loadUserList call first cancels any request still running. Unless
 * pageNum is -99, it then subscribes to the model's fetch and adds that subscription to rxManager.
 * Success and both error paths report to the view and hide its loading indicator.
 */
package app.user.list

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import app.user.list.UserListContract.UserListPresenter
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import rx.Subscription

class UserListPresenterImpl : UserListPresenter() {


    /**
     * Holds only the latest request, so a newer call cancels an older one before its page reaches
     * the view.
     */
    private var subscription: Subscription? = null

    override fun loadUserList(userName: String, pageNum: Int) {
        val subscriber = object : ResponseSubscriber<UserListEntity.response>(AppGlobal.application ,view) {

            // The error paths pass null data, so the view can tell failure from success by whether
            // ex is set.
            override fun handleNetworkError(ex: ApiException) {
                view.showUserList(null,ex)
                view.hideLoading()
            }

            override fun handleRequestError(ex: ApiException) {
                view.showUserList(null,ex)
                view.hideLoading()
            }

            override fun onSuccess(response: UserListEntity.response) {
                view.showUserList(response.data,null)
                view.hideLoading()
            }

        }
        if (subscription != null && !subscription!!.isUnsubscribed) subscription!!.unsubscribe()
        // -99 only cancels the running request without loading a page
        if (pageNum != -99){
            subscription = model.fetchUserList(userName,pageNum)
                    .subscribe(subscriber)
            rxManager.add(subscription)
        }
    }
}
