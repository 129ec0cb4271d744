/*
 * Connects the SDK to a remote game service in two steps: a platform bind, then a "server_connect"
 * handshake. The handshake carries a header built from stored settings and this side's own binder,
 * and onConnected runs only after the remote side answers it. Binder death, disconnection, bind
 * errors and timeouts all fail pending work through failAll. Every path except a bind timeout or a
 * failed handshake first tears down through disconnectFromService. State, the service reference,
 * submit and failAll are shared with BaseConnection.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import com.hihonor.gamecenter.gamesdk.common.framework.ApiTask
import com.hihonor.gamecenter.gamesdk.common.framework.BaseConnection
import com.hihonor.gamecenter.gamesdk.common.framework.ConnectionCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager
import com.hihonor.gamecenter.gamesdk.sdk.dispatcher.SdkServiceDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher

open class GameServiceConnection(connectionCallbacks: ConnectionCallback) :
    BaseConnection(connectionCallbacks) {
    private val tag = "CConnection"

    override fun getLogTag(): String {
        return tag
    }

    val dispatcher = SdkServiceDispatcher(this)

    /**
     * Null until the first bindService. Each connect attempt assigns a new instance, and
     * disconnectFromService unbinds it.
     */
    private var boundService: CoreServiceConnection? = null

    // message binder go to core.
    private val messageBinder = ConnectionBinderStub(this)

    // handle service dead.
    private fun onServiceDead() {
        SDKLog.i(getLogTag(), "service is dead")
        // Remote binder death is treated like a disconnect: the connection is torn down and
        // pending work fails with SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED.
        failWithErrorCode(ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED, "service is dead")
    }

    private fun connectToService() {
        // A bind starts only when connectionState allows it. The state is marked connecting before
        // bind is called, so a second bindService during the attempt is ignored.
        if (connectionState.canLaunchConnect()) {
            connectionState.setConnecting()
            boundService = CoreServiceConnection(
                AppContextProvider.sAppContext,
                "com.hihonor.id",
                "com.hihonor.gamecenter.gamesdk.core.service.GameService"
            )
            boundService?.bind(object : CoreServiceConnection.ConnectionCallback {
                override fun onError(apiException: ApiException) {
                    // bind error for Binder timeout.
                    if (apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_TIME_OUT) {
                        connectionState.setConnectedTimeout()
                        notifyFailed(apiException)
                    } else {
                        failWithBindError("bind failed")
                    }
                }

                override fun onNullBinding(name: ComponentName?) {
                    failWithBindError("null binding")
                }

                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    // The generated AIDL asInterface returns null for a null binder, which is
                    // handled as a bind failure.
                    val caller = GameBinderCaller.Stub.asInterface(binder)
                    if (caller == null) {
                        SDKLog.e(getLogTag(), "failed to get service as interface")
                        failWithBindError("failed to get service as interface")
                        return
                    }
                    SDKLog.i(getLogTag(), "server connected")
                    // The service is assigned before the handshake because sendConnectHandshake
                    // submits its task on this connection. The state stays waiting-two-way until
                    // the remote side replies.
                    connectionState.setWaitingTwoWay()
                    service = caller
                    sendConnectHandshake()
                    linkDeathRecipient()
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    failWithErrorCode(
                        ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED,
                        "The service is disconnected."
                    )
                }
            })
        }
    }

    /**
     * One recipient instance is kept so unlinkToDeath can be given the same object that
     * linkToDeath registered.
     */
    private val deathRecipient = IBinder.DeathRecipient { onServiceDead() }

    private fun linkDeathRecipient() {
        try {
            service?.asBinder()?.linkToDeath(deathRecipient, 0)
        } catch (e: Throwable) {
            SDKLog.i(getLogTag(), e.toString())
        }
    }

    private fun sendConnectHandshake() {
        val context = AppContextProvider.sAppContext
        // The openId and token are stored encrypted and are decrypted here before they go into the
        // header bundle.
        val openId =
            KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId())
        val token =
            KeystoreAesCipher.decrypt(CloudGameSettings.getToken())
        val sdkVersion = Constants.SDK_VERSION_NAME
        val sdkVersionCode = Constants.SDK_VERSION_CODE.toString()
        val isFirstInit = CloudGameSettings.isFirstInit()
        val hasNotifyFinished = CloudGameSettings.isNotifyFinished()
        val sessionId = CloudGameSettings.getSessionId()
        val unionId = CloudGameSettings.getUnionId()
        val extendedJson = CloudGameSettings.getExtendedJson()
        val headerBundle = MessageUtil.createSDKHeaderBundle(
            context, openId,
            token, sdkVersion, sdkVersionCode, CloudGameSettings.isWelcomeFinished(),
            isFirstInit, hasNotifyFinished, CloudGameSettings.isGameUpdateCanceled(),
            CloudGameSettings.isUserClickInit(), sessionId, unionId, extendedJson,
            DeviceInfo.getActivityWindowMode(), true, ChannelManager.channel
        )
        val messageContainerBundle = Bundle()
        // Sending the local stub under "msg_body_data" gives the remote side a binder for calling
        // back into this connection.
        messageContainerBundle.putBinder("msg_body_data", messageBinder)
        val aidlMessage =
            AidlMessage("server_connect", headerBundle, messageContainerBundle)
        // A failed handshake only fails pending calls here; unlike failWithErrorCode it does not
        // call disconnectFromService.
        submit(ApiTask<Any>(
            aidlMessage,
            { e ->
                SDKLog.i(getLogTag(), e.message)
                notifyFailed(e)
            }
        ) { s ->
            SDKLog.i(getLogTag(), "both connected,$s")
            // Connection is reported only here, after the remote side answers the handshake, not
            // when the platform bind succeeds.
            onConnected()
        })
    }

    private fun disconnectFromService() {
        if (boundService != null) {
            boundService?.unbind()
        }
        connectionState.setDisconnected()
        // Unlinking must come before service is cleared because unlinkDeathRecipient reads
        // service. In the reverse order the recipient would stay linked.
        unlinkDeathRecipient()
        service = null
    }

    private fun unlinkDeathRecipient() {
        try {
            service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
        } catch (e: Throwable) {
            SDKLog.i(getLogTag(), e.toString())
        }
    }

    override fun bindService() {
        connectToService()
    }

    override fun unbindService() {
        disconnectFromService()
    }

    /**
     * Open for subclasses. By default it tears down the connection and fails pending work with
     * SERVICE_ERROR_SERVICE_DISCONNECTED.
     */
    open fun onServiceTimeout() {
        failWithErrorCode(
            ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED,
            "service timeout"
        )
    }

    private fun notifyFailed(e: ApiException) {
        SDKLog.i(getLogTag(), "notifyFailed result: $e")
        // No teardown happens here, so callers that need one call disconnectFromService first.
        failAll(e)
    }

    private fun failWithErrorCode(errorCode: Int, errorMsg: String) {
        // Teardown runs first, so by the time failAll runs the state is disconnected and service
        // is null.
        disconnectFromService()
        val e = ApiException.generateApiException(errorCode, errorMsg)
        notifyFailed(e)
    }

    private fun failWithBindError(errorMsg: String) {
        // Uses the same teardown-then-fail order as failWithErrorCode, always with
        // SERVICE_ERROR_BIND_SERVICE and the given message.
        disconnectFromService()
        notifyFailed(
            ApiException.generateApiException(
                ApiException.SERVICE_ERROR_BIND_SERVICE,
                errorMsg
            )
        )
    }
}
