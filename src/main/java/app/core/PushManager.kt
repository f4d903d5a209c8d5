/*
 * Keeps at most one park tag bound on the device through the cloud push service. bindPark unbinds
 * the tag it remembered last, stores the new id, then binds that id. Only the bind result goes
 * back to the caller. The unbind result is only logged.
 */
package app.core

import app.log.Logger
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

class PushManager {

    private val TAG = "AliPushManager"

    /**
     * This is fetched from the factory on each access instead of being kept in a field.
     */
    private val cloudPushService: CloudPushService
        get() = PushServiceFactory.getCloudPushService()

    private fun bindTags(tags: Array<String>, callback: CommonCallback?) {
        cloudPushService.bindTag(2,tags,"",TagCallback(callback, this))
    }

    private fun unbindTags(tags: Array<String>, callback: CommonCallback?) {
        // The result is logged and then forwarded. bindPark passes a null callback, so an unbind
        // outcome is only logged.
        cloudPushService.unbindTag(2,tags,"",object :CommonCallback{
            override fun onSuccess(s: String) {
                Logger.log(TAG, "解绑定TAG,onSuccess：$s")
                callback?.onSuccess(s)
            }

            override fun onFailed(s: String, s1: String) {
                Logger.log(TAG, "解绑定TAG,onFailed：$s,$s1")
                callback?.onFailed(s, s1)
            }
        })
    }

    /** 当前车场的推送标签 */
    private var parkTag: String? = null

    /**
     * Binds the chosen park's tag and unbinds the one bound before it.
     */
    fun bindPark(parkId: String?, callback: CommonCallback?) {
        // The unbind is started and not awaited. For example, with parkTag "A", bindPark("B")
        // unbinds A and binds B, while bindPark(null) unbinds A and leaves nothing bound.
        parkTag?.let { unbindTags(arrayOf(it), null) }
        parkTag = parkId
        parkId?.let { bindTags(arrayOf(it), callback) }
    }

    /**
     * Forwards to the caller's callback first and then logs. It holds the manager only to read its
     * TAG.
     */
    private class TagCallback(private val callback: CommonCallback?,private val manager: PushManager) :
        CommonCallback {
        override fun onSuccess(s: String) {
            callback?.onSuccess(s)
            Logger.log(manager.TAG, "绑定TAG,onSuccess：$s")
        }

        override fun onFailed(s: String, s1: String) {
            callback?.onFailed(s, s1)
            Logger.log(manager.TAG, "绑定TAG,onFailed：$s,$s1")
        }

    }

    companion object {
        private var instance: PushManager? = null

        @JvmStatic
        fun getInstance(): PushManager? {
            // Every call takes the class lock. After the first call the result is never null,
            // although the type allows it.
            synchronized(PushManager::class.java) {
                if (instance == null) {
                    instance = PushManager()
                }
            }
            return instance
        }
    }
}
