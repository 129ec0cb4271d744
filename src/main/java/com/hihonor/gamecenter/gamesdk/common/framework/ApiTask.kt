/*
 * Represents one IPC call built around an AidlMessage, carrying listeners for failure,
 * cancellation and success. A connection attached through setConnection is notified by complete
 * when the reply arrives. Unless the task is canceled, onResult then routes the reply: error code
 * 0 with a Bundle that holds a parcelable body goes to onSuccess, and everything else goes to
 * onFailure.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger

public open class ApiTask<Result>(
    open val message: AidlMessage,
    private val onFailure: OnFailureListener = {},
    private val onCanceled: OnCanceledListener = {},
    private val onSuccess: OnSuccessListener<in Result>
) {

    // When this is null, complete skips notifying any connection.
    private var connection: BaseConnection? = null
    private var canceled: Boolean = false


    public open fun onResult(apiException: ApiException, result: Any) {
        // All three conditions must hold for success; a zero error code whose Bundle lacks a body
        // is passed to onFailure with that same exception.
        if (apiException.errorCode == 0 && result is Bundle && deliverBody(result)) {
            // Nothing to do
        } else {
            onFailure(apiException)
        }
    }

    public fun setConnection(connection: BaseConnection) {
        this.connection = connection
    }


    public fun complete(apiException: ApiException, result: Any) {
        // The connection is notified before the canceled check, so canceled tasks are still
        // released from it.
        connection?.completeCall(this@ApiTask)
        if (!canceled) {
            onResult(apiException, result)
        } else {
            IpcLogger.error(
                TAG, "This Task has been canceled, uri:" + message.messageType
            )
        }
    }

    public open fun deliverBody(bundle: Bundle): Boolean {
        val body: Any? = if (Build.VERSION.SDK_INT >= 33) {
            // The task's class loader is set so that the Parcelable body's class can be resolved
            // while unparceling.
            bundle.classLoader = this.javaClass.classLoader // set proper class loader
            bundle.getParcelable("msg_body_data", Parcelable::class.java)
        } else {
            bundle.classLoader = this.javaClass.classLoader // set proper class loader
            bundle.getParcelable("msg_body_data")
        }
        return if (body != null) {
            @Suppress("UNCHECKED_CAST")
            onSuccess(body as Result)
            true
        } else {
            false
        }
    }

    companion object {
        private const val TAG = "ApiTask"
    }
}


/**
 * Listener shapes used by ApiTask's constructor parameters.
 */
public typealias OnFailureListener = (ApiException) -> Unit
public typealias OnCanceledListener = () -> Unit
public typealias OnSuccessListener<TResult> = (TResult) -> Unit
