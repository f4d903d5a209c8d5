/*
 * Sends gate and monitor-list requests through the model and passes each result to a matching view
 * method. Success gives the view the data with a null error, and failure gives it null data with
 * the ApiException. Both error paths call dismissLoading, but on success only loadMonitorList and
 * openOrCloseGate dismiss it. loadGate and loadMonitorList each cancel their own earlier request
 * before starting a new one, while hkToken and openOrCloseGate let requests overlap. Every
 * subscription is added to rxManager.
 */
package app.fee.monitor

import android.text.TextUtils
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import rx.Subscription

class FeeMonitorPresenter : MonitorContract.MonitorPresenter() {
    /**
     * Holds the latest monitor-list request. loadMonitorList replaces it only when parkId is
     * non-empty, so after an empty call it still points at the cancelled one.
     */
    private var listSubscription: Subscription? = null
    /**
     * Holds the most recent loadGate subscription to fetchGate, not fetchGateUrl. It is public and
     * mutable, so outside code can also replace or cancel it.
     */
    var getGateUrlSub:Subscription?=null

   /**
    * Each read of this property sends a new fetchGateUrl request. On success the loading indicator
    * is left for the view to handle.
    */
   override val hkToken: Unit
       get() {
        rxManager.add(model.fetchGateUrl()
                .subscribe(object : ResponseSubscriber<HKTokenEntity.response>(AppGlobal.application,view) {
                    override fun handleNetworkError(ex: ApiException) {
                        view.showGateUrl(null,ex)
                        view.dismissLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        view.showGateUrl(null,ex)
                        view.dismissLoading()
                    }

                    override fun onSuccess(data: HKTokenEntity.response) {
                        view.showGateUrl(data,null)
                    }

                }))
    }

    override fun loadGate(gateType:Int) {
        val subscriber=object : ResponseSubscriber<HKTokenEntity.response>(AppGlobal.application,view) {
            override fun handleNetworkError(ex: ApiException) {
                view.showGate(null,ex)
                view.dismissLoading()
            }

            override fun handleRequestError(ex: ApiException) {
                view.showGate(null,ex)
                view.dismissLoading()

            }

            override fun onSuccess(data: HKTokenEntity.response) {
                view.showGate(data,null)
            }

        }
        // Cancelling an unfinished earlier request stops a late response from reaching showGate
        // after a newer gateType has been asked for.
        if(getGateUrlSub!=null&& !getGateUrlSub!!.isUnsubscribed){
            getGateUrlSub!!.unsubscribe()
        }
        getGateUrlSub=model.fetchGate(gateType).subscribe(subscriber)
        // Kept in getGateUrlSub so the next call can cancel it, and also tracked in rxManager.
        rxManager.add(getGateUrlSub!!)
    }

    override fun loadMonitorList(parkId: String) {
        val subscriber=object : ResponseSubscriber<MonitorListEntity.response>(AppGlobal.application,view) {
            override fun handleNetworkError(ex: ApiException) {
                view.showMonitorList(null,ex)
                view.dismissLoading()
            }

            override fun handleRequestError(ex: ApiException) {
                view.showMonitorList(null,ex)
                view.dismissLoading()
            }

            override fun onSuccess(data: MonitorListEntity.response) {
                view.showMonitorList(data,null)
                view.dismissLoading()
            }
        }
        if(listSubscription!=null&& !listSubscription!!.isUnsubscribed){
            listSubscription!!.unsubscribe()
        }
        // TextUtils.isEmpty is true for both null and empty strings. In that case no request runs,
        // so loading is dismissed here because no subscriber will do it.
        if(!TextUtils.isEmpty(parkId)){
           listSubscription=model.fetchMonitorList(parkId).subscribe(subscriber)
            rxManager.add(listSubscription!!)
        }else{
            view.dismissLoading()
        }
    }

    override fun openOrCloseGate(parkId: String, cId: Int,gateType:Int ) {
        val subscriber=object : ResponseSubscriber<OpenOrCloseBack.response>(AppGlobal.application,view) {
            override fun handleNetworkError(ex: ApiException) {
                view.showOpenOrClose(null,ex)
                view.dismissLoading()
            }

            override fun handleRequestError(ex: ApiException) {
                view.showOpenOrClose(null,ex)
                view.dismissLoading()
            }

            override fun onSuccess(data: OpenOrCloseBack.response) {
                view.showOpenOrClose(data,null)
                view.dismissLoading()
            }

        }
       // Open or close requests are not cancelled by a later call. Each one is only tracked in
       // rxManager.
       rxManager.add(model.fetchOpenOrCloseGate(parkId,cId,gateType).subscribe(subscriber))
    }
}
