/*
 * Sends the SDK's requests to the core app's service, each as one server_* message submitted on a
 * single GameServiceConnection. init must run first, because it creates the connection that send
 * reaches through a non-null assertion. send builds every message the same way. It adds the
 * decrypted openId and token, the SDK version, stored settings flags, the window mode and the
 * channel, and then wraps the message in an ApiTask with success, failure and cancel handlers. The
 * public methods differ only in message type, body and how results reach the caller.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.ApiTask
import com.hihonor.gamecenter.gamesdk.common.framework.ConnectionCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback

/**
 * The SDK's calls to the core app's service: each is one server_* message on the core connection,
 * the main-path twin of FallbackApiManager.
 */
object CoreApiManager {
    private const val TAG = "CoreApiManager"

    @JvmField
    val instance: CoreApiManager = this

    private var connection: GameServiceConnection? = null

    /**
     * Only logs connection events; each request reports its own failures through send's handlers.
     */
    private val connectionCallback = object : ConnectionCallback {
        override fun onConnected() {
            SDKLog.i(TAG, "core connected")
        }

        override fun onDisconnected(apiException: ApiException) {
            SDKLog.i(TAG, "core disconnected: $apiException")
        }
    }

    /** Sets up the core connection; it binds on the first call. */
    fun init() {
        connection = GameServiceConnection(connectionCallback)
    }

    /**
     * Result is the bean type the caller expects back. The default failure handler only logs the
     * message type and the exception.
     */
    private fun <Result> send(
        context: Context,
        messageType: String,
        body: Parcelable,
        onFailure: (ApiException) -> Unit = { SDKLog.i(TAG, "$messageType failed: $it") },
        onSuccess: (Result) -> Unit
    ) {
        val message = MessageUtil.createSDKMessage(
            context,
            messageType,
            body,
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
            DeviceInfo.getActivityWindowMode(),
            channel = ChannelManager.channel
        )
        // A cancelled task goes to onFailure as an ApiException with the CANCEL code, so callers
        // see a single failure path.
        connection!!.submit(ApiTask(message, onFailure, { onFailure(ApiException.generateApiException(ApiException.CANCEL)) }, onSuccess))
    }

    fun report(context: Context, eventBean: EventBean) {
        send<MessageStringBean>(context, "server_report_data", eventBean) { SDKLog.d(TAG, "reported ${eventBean.eventId}") }
    }

    fun handleCountDownFinish(context: Context) {
        send<MessageStringBean>(context, "server_show_game_over_dialog", MessageStringBean("")) {
            SDKLog.i(TAG, "game over dialog shown")
        }
    }

    fun sendDownloadResult(context: Context, downLoadResultBean: DownLoadResultBean) {
        send<MessageStringBean>(context, "server_download_manager", downLoadResultBean) {}
    }

    /**
     * Sends the keep-alive switch query. A failure passes on the error code and message, and a
     * success passes on the reply string.
     */
    fun bindService(context: Context, callback: APICallback) {
        send<MessageStringBean>(context, "server_query_keep_live_switch", MessageStringBean(""),
            { callback.onFailure(it.errorCode, it.message) }) { callback.onSuccess(it.message) }
    }

    fun queryCoreVersion(callback: GetCoreVersionCallback) {
        // Uses the application context, since the caller gives no context.
        send<GetCoreVersionBean>(AppContextProvider.sAppContext, "server_get_version", MessageStringBean(""),
            { callback.onFailure() }) { callback.onSuccess(it) }
    }

    fun unbindService(context: Context) {
        send<MessageStringBean>(context, "server_unapply_res", MessageStringBean("")) {}
    }

    /** Keeps whether keep-alive downloads are on ("1") or off ("0"). */
    fun saveKeepState(state: String) {
        // apply updates the in-memory value at once and writes to disk in the background, so later
        // reads in this process see the new state.
        AppContextProvider.sAppContext.getSharedPreferences("gcjoint_sdk_keep", Context.MODE_PRIVATE)
            .edit().putString("keep_state", state).apply()
    }

    fun keepInBackground(activity: Activity) {
        // The body is the activity's package name wrapped in a MessageStringBean.
        send<MessageStringBean>(activity, "server_query_task_download", MessageStringBean(activity.packageName)) {}
    }
}
