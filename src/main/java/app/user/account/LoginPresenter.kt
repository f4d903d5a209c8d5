/*
 * Drives account screens: it checks a login name, fetches roles, registers or edits a user, and
 * changes an account's status. Each action subscribes a ResponseSubscriber to a model Observable
 * and adds the subscription to rxManager. Only checkAccount keeps its subscription in a field, so
 * a new check can cancel the one still running. The write actions show loading first and hide it
 * on every outcome before reporting success or calling showError.
 */
package app.user.account

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.user.UserCheckEntity
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity
import rx.Subscription

class LoginPresenter : LoginContract.Presenter() {
    /**
     * Holds only the latest checkAccount subscription. The other methods use locals that shadow
     * this name, so they never replace it.
     */
    private var subscription: Subscription? = null

    override fun checkAccount(loginName: String) {
        val subscriber: ResponseSubscriber<UserCheckEntity.response> =
            object : ResponseSubscriber<UserCheckEntity.response>(AppGlobal.application, getView()) {
                override fun onSuccess(login: UserCheckEntity.response) {
                    getView().showAccountInfo(login.data)
                }

                // A failed check is ignored. The view gets no callback and keeps whatever
                // showAccountInfo last showed.
                override fun handleRequestError(ex: ApiException) {
                }

                override fun handleNetworkError(ex: ApiException) {
                }
            }
        // Cancel a check that is still running before a new one starts
        if (subscription != null && !subscription!!.isUnsubscribed()) {
            subscription!!.unsubscribe()
        }
        // With an empty name, the running check is still cancelled but no request is sent. The
        // field then keeps the old, already unsubscribed subscription.
        if (loginName.length > 0) {
            subscription = model.checkLoginName(loginName).subscribe(subscriber)
            rxManager.add(subscription)
        }
    }

    /**
     * This getter has side effects. Each read of roleList starts a new role request, ending in
     * showRoles(response) or showRoles(null) on any error.
     */
    override val roleList: Unit
        get() {
            val subscriber: ResponseSubscriber<UserRoleListEntity.response> =
                object : ResponseSubscriber<UserRoleListEntity.response>(AppGlobal.application, getView()) {
                    override fun onSuccess(response: UserRoleListEntity.response) {
                        getView().showRoles(response)
                    }

                    override fun handleRequestError(ex: ApiException) {
                        getView().showRoles(null)
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        getView().showRoles(null)
                    }
                }
            // This local shadows the field, so checkAccount never cancels a role request.
            val subscription = model.roleList.subscribe(subscriber)
            rxManager.add(subscription)
        }

    /**
     * The arguments go to the model's addUser as given. Success ends in onAccountSaved and either
     * error ends in showError.
     */
    override fun register(loginName: String, pwd: String, realName: String, roleId: Long) {
        getView().showLoading()
        val subscriber: ResponseSubscriber<SimpleResponse> =
            object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, getView()) {
                override fun onSuccess(login: SimpleResponse) {
                    getView().hideLoading()
                    getView().onAccountSaved()
                }

                override fun handleRequestError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }
            }
        val subscription = model.addUser(loginName, pwd, realName, roleId).subscribe(subscriber)
        rxManager.add(subscription)
    }

    /**
     * Calls editUser and reports success through the same onAccountSaved callback as register. The
     * view can only tell the two apart by what it asked for.
     */
    override fun bindAccount(accountId: Long, realName: String, roleId: Long) {
        getView().showLoading()
        val subscriber: ResponseSubscriber<SimpleResponse> =
            object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, getView()) {
                override fun onSuccess(login: SimpleResponse) {
                    getView().hideLoading()
                    getView().onAccountSaved()
                }

                override fun handleRequestError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }
            }
        val subscription = model.editUser(accountId, realName, roleId).subscribe(subscriber)
        rxManager.add(subscription)
    }

    /**
     * Success ends in onStatusUpdated rather than onAccountSaved. The status value is passed to
     * the model unchanged.
     */
    override fun updateStatus(accountId: Long, status: Int) {
        getView().showLoading()
        val subscriber: ResponseSubscriber<SimpleResponse> =
            object : ResponseSubscriber<SimpleResponse>(AppGlobal.application, getView()) {
                override fun onSuccess(login: SimpleResponse) {
                    getView().hideLoading()
                    getView().onStatusUpdated()
                }

                override fun handleRequestError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }

                override fun handleNetworkError(ex: ApiException) {
                    getView().hideLoading()
                    getView().showError(ex)
                }
            }
        val subscription = model.updateStatus(accountId, status).subscribe(subscriber)
        rxManager.add(subscription)
    }
}
