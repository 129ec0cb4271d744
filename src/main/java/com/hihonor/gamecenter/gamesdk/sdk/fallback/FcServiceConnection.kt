/*
 * Connects the SDK to a binder handed in through setFallbackService rather than to a bound Android
 * service. bindService copies that binder into service, sends a "server_connect" handshake and
 * watches the binder for death. The handshake carries a header bundle built from stored settings
 * and decrypted credentials, plus this connection's ConnectionBinderStub in the extras. A
 * successful reply calls onConnected, and a failed one fails all pending work. Binder death,
 * timeout and unbindService all end in disconnectFromService. Death and timeout also fail all
 * pending tasks with a disconnected error.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.os.Bundle
import android.os.IBinder
import com.hihonor.gamecenter.gamesdk.common.framework.ApiTask
import com.hihonor.gamecenter.gamesdk.common.framework.ConnectionCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.service.ConnectionBinderStub
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher

/**
 * setFallbackService must be called before bindService. Otherwise connectToService sets a null service,
 * and there is no binder to handshake with or watch for death.
 */
class FcServiceConnection(connectionCallbacks: ConnectionCallback) :
    GameServiceConnection(connectionCallbacks) {

    /**
     * The binder given by setFallbackService. It reaches service only when connectToService runs,
     * so changing it afterwards does not affect a session that is already set up.
     */
    private var fallbackService: GameBinderCaller? = null

    private val TAG = "FCConnection"
    /**
     * Created once per connection around this object, and sent with every handshake in the extras
     * under "msg_body_data".
     */
    private val messenger = ConnectionBinderStub(this)


    /**
     * Accepts null. In that case the next bindService sends the handshake with no binder to link
     * for death.
     */
    fun setFallbackService(fallbackService: GameBinderCaller?) {
        this.fallbackService = fallbackService
    }


    private fun connectToService() {
        // canLaunchConnect gates the whole sequence, so a repeated bindService in a state it
        // rejects sends no second handshake and adds no second death link.
        if (connectionState.canLaunchConnect()) {
            // 标记数据待二次通信
            SDKLog.i(getLogTag(), "server connected")
            // The waiting state is set before the handshake is submitted, and it stays until the
            // success callback calls onConnected.
            connectionState.setWaitingTwoWay()
            // Must come before linkDeathRecipient, which reads service to find the binder to
            // watch.
            service = fallbackService
            sendConnectHandshake()
            linkDeathRecipient()
        }
    }

    private fun linkDeathRecipient() {
        // On Android, linkToDeath throws if the binder's process has already died. Here that
        // exception is only logged, so bindService itself never throws for it.
        runCatching {
            service?.asBinder()?.linkToDeath(deathRecipient, 0)
        }.exceptionOrNull()?.run { SDKLog.i(getLogTag(), this.toString()) }
    }

    private fun sendConnectHandshake() {
        // The OpenId and token are stored encrypted and are decrypted with KeystoreAesCipher
        // before they go into the header. The other settings flags are passed as read.
        val bundle =
            MessageUtil.createSDKHeaderBundle(AppContextProvider.sAppContext,
                                              KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId()),
                                              KeystoreAesCipher.decrypt(CloudGameSettings.getToken()),
                                              Constants.SDK_VERSION_NAME,
                                              Constants.SDK_VERSION_CODE.toString(),
                                              CloudGameSettings.isWelcomeFinished(),
                                              CloudGameSettings.isFirstInit(),
                                              CloudGameSettings.isNotifyFinished(),
                                              CloudGameSettings.isGameUpdateCanceled(),
                                              CloudGameSettings.isUserClickInit(),
                                              CloudGameSettings.getSessionId(),
                                              CloudGameSettings.getUnionId(),
                                              CloudGameSettings.getExtendedJson(),
                                              activityWindowMode = DeviceInfo.getActivityWindowMode(),
                                              channel = ChannelManager.channel)

        val extras = Bundle().apply {
            putBinder("msg_body_data", messenger)
        }

        val message = AidlMessage("server_connect", bundle, extras)
        // A failure is logged and then sent to notifyFailed, which fails every pending task. A
        // success completes the two-way step started by setWaitingTwoWay.
        val connectionTask = ApiTask<Any>(message, onFailure = {
            SDKLog.i(getLogTag(), it.message)
            notifyFailed(it)
        }, onSuccess = {
            SDKLog.i(getLogTag(), "both connected,$it")
            onConnected()
        })
        submit(connectionTask)
    }

    private fun disconnectFromService() {
        // Unlinking must run while service is still set. After service is cleared there would be
        // nothing to unlink.
        connectionState.setDisconnected()
        unlinkDeathRecipient()
        service = null
    }

    private fun unlinkDeathRecipient() {
        // Errors are swallowed here, so disconnectFromService still goes on to clear service.
        runCatching {
            service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
        }.exceptionOrNull()?.run { SDKLog.i(getLogTag(), this.toString()) }
    }

    /**
     * No Android service is bound here. The only binder used is the one supplied earlier through
     * setFallbackService.
     */
    override fun bindService() {
        connectToService()
    }

    override fun unbindService() {
        disconnectFromService()
    }

    override fun getLogTag(): String = TAG

    /**
     * Runs when the remote binder dies. It disconnects and fails pending tasks with the reason
     * "service is dead".
     */
    private val deathRecipient = IBinder.DeathRecipient {
        SDKLog.i(getLogTag(), "service is dead")
        disconnectWithReason("service is dead")
    }


    /**
     * A timeout takes the same route as binder death, only with the reason "service timeout".
     */
    override fun onServiceTimeout() {
        disconnectWithReason("service timeout")
    }

    /**
     * The state is set to disconnected before callers hear of the failure. Each pending task
     * receives SERVICE_ERROR_SERVICE_DISCONNECTED with the given reason as its message.
     */
    private fun disconnectWithReason(reason: String) {
        disconnectFromService()
        notifyFailed(
            ApiException.generateApiException(
                ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED,
                reason
            )
        )
    }

    /**
     * failAll is inherited and receives the same exception for every pending task.
     */
    private fun notifyFailed(e: ApiException) {
        SDKLog.i(getLogTag(), "notifyFailed result: $e")
        failAll(e)
    }

}
