/*
 * Wraps a client's binder caller. call packs the body under msg_body_data and sends it as an
 * AidlMessage, and any failure goes both to the ServiceCallback and to the caller's onResult.
 * connect only reports onConnected; unbind clears the binder and reports onDisconnected, while
 * release clears it silently.
 */
package com.hihonor.gamecenter.fallback.core.service

import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * A session's link to its client: sends client_* messages over the client's binder.
 */
class ServiceClient(private val callback: ServiceCallback, caller: GameBinderCaller) {

    @Volatile
    var service: GameBinderCaller? = caller
        private set

    fun connect() {
        callback.onConnected()
    }

    /** Sends one message; the result comes back on a binder thread, a failed send at once. */
    fun call(messageType: String, body: Parcelable, onResult: (ApiException, Bundle) -> Unit) {
        val data = Bundle()
        data.putParcelable("msg_body_data", body)
        // Read once into a local so a concurrent unbind cannot null it between the check and the
        // send.
        val target = service
        if (target == null) {
            val e = ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED, "client unbound")
            callback.onCallFailed(e)
            onResult(e, Bundle())
            return
        }
        runCatching {
            // A null exception from the client is replaced with FAIL and a null bundle with an
            // empty one.
            target.send(AidlMessage(messageType, Bundle(), data), object : AidlCallback.Stub() {
                override fun onResult(apiException: ApiException?, bundle: Bundle?) {
                    onResult(apiException ?: ApiException.generateApiException(ApiException.FAIL), bundle ?: Bundle())
                }
            })
        }.onFailure {
            SDKLog.e(TAG, "call $messageType failed: ${it.message}")
            // A throwing send, such as one to a dead binder, is reported as a dead-disconnect
            // error with the throwable's message.
            val e = ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED, it.message)
            callback.onCallFailed(e)
            onResult(e, Bundle())
        }
    }

    /** Drops the client's binder; the session goes with it. */
    fun unbind() {
        // Only the first unbind reports onDisconnected; later ones find service null and do
        // nothing.
        if (service != null) {
            service = null
            callback.onDisconnected()
        }
    }

    fun release() {
        service = null
    }

    companion object {
        private const val TAG = "ServiceClient"
    }
}
