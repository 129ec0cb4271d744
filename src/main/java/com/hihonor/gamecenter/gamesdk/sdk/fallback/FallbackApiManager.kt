/*
 * Sends the game SDK's calls to a bound service as AIDL messages and applies the replies to local
 * state. Each public method wraps a request bean in an AidlMessage whose header fields come from
 * CloudGameSettings. It pairs that message with failure, optional cancel and success handlers in
 * an ApiTask and submits it through the single shared FcServiceConnection. startInit carries the
 * most state: its success handler writes the token, flags, extended config and session values that
 * the message builders read back into every later request. Most other methods only log their
 * outcome.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import com.hihonor.gamecenter.gamesdk.common.framework.ApiTask
import com.hihonor.gamecenter.gamesdk.common.framework.ConnectionCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExtendedJsonDataBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ReportBangcleInitStatusRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.download.OkDownloadHelper
import com.hihonor.gamecenter.gamesdk.sdk.fallback.anti.FallbackCountdown
import com.hihonor.gamecenter.gamesdk.sdk.fallback.heartbeat.FallbackDurationCollector
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.login.LoginManager
import com.hihonor.gamecenter.gamesdk.sdk.obtainmms.MmsObtainer
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.utils.GlobalConfig
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.OaidReporter
import com.hihonor.gamecenter.gamesdk.sdk.utils.SessionInfo
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.UnionGameListener

internal object FallbackApiManager {

    /**
     * Makes OkDownloadHelper.init run on the first startInit only; nothing in this object sets it
     * back to false, so later inits skip the download setup.
     */
    private var initialized = false

    // fc 服务
    private val apiClient: FcServiceConnection =
        FcServiceConnection(object : ConnectionCallback {
            // Connection events are only logged here; neither callback retries or touches any
            // state.
            override fun onConnected() {
                SDKLog.d("FallbackApiManager", "onConnected")
            }

            override fun onDisconnected(apiException: ApiException) {
                SDKLog.d("FallbackApiManager", "onConnectionFailed:$apiException")
            }
        })

    /**
     * Reads every header field fresh from CloudGameSettings and DeviceInfo each time it is called,
     * so a message reflects settings as they are at build time, not when the task later runs. The
     * open id and token are stored encrypted and are decrypted here, so the message carries the
     * decrypted values. The user-click-init flag comes from stored settings.
     */
    private fun buildRealNameMessage(
        context: Context,
        messageType: String,
        request: Parcelable
    ): AidlMessage {
        val openId = KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId())
        val token = KeystoreAesCipher.decrypt(CloudGameSettings.getToken())
        val welcomeHasFinished = CloudGameSettings.isWelcomeFinished()
        val isFirstInit = CloudGameSettings.isFirstInit()
        val hasNotifyFinished = CloudGameSettings.isNotifyFinished()
        val isGameUpdateCanceled = CloudGameSettings.isGameUpdateCanceled()
        val userClickInit = CloudGameSettings.isUserClickInit()
        val sessionId = CloudGameSettings.getSessionId()
        val unionId = CloudGameSettings.getUnionId()
        val extendedJson = CloudGameSettings.getExtendedJson()
        val activityWindowMode = DeviceInfo.getActivityWindowMode()
        return MessageUtil.createSDKMessage(
            context,
            messageType,
            request,
            openId,
            token,
            Constants.SDK_VERSION_NAME,
            Constants.SDK_VERSION_CODE.toString(),
            welcomeHasFinished,
            isFirstInit,
            hasNotifyFinished,
            isGameUpdateCanceled,
            userClickInit,
            sessionId,
            unionId,
            extendedJson,
            activityWindowMode,
            channel = ChannelManager.channel
        )
    }

    // Same as buildRealNameMessage, but the user-click-init flag is always true
    private fun buildMessage(context: Context, messageType: String, parcelable: Parcelable): AidlMessage {
        val openId = KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId())
        val token = KeystoreAesCipher.decrypt(CloudGameSettings.getToken())
        val welcomeHasFinished = CloudGameSettings.isWelcomeFinished()
        val isFirstInit = CloudGameSettings.isFirstInit()
        val hasNotifyFinished = CloudGameSettings.isNotifyFinished()
        val isGameUpdateCanceled = CloudGameSettings.isGameUpdateCanceled()
        // In this object only checkUpdate builds its message through this method.
        val userClickInit = true
        val sessionId = CloudGameSettings.getSessionId()
        val unionId = CloudGameSettings.getUnionId()
        val extendedJson = CloudGameSettings.getExtendedJson()
        val activityWindowMode = DeviceInfo.getActivityWindowMode()
        return MessageUtil.createSDKMessage(
            context,
            messageType,
            parcelable,
            openId,
            token,
            Constants.SDK_VERSION_NAME,
            Constants.SDK_VERSION_CODE.toString(),
            welcomeHasFinished,
            isFirstInit,
            hasNotifyFinished,
            isGameUpdateCanceled,
            userClickInit,
            sessionId,
            unionId,
            extendedJson,
            activityWindowMode,
            channel = ChannelManager.channel
        )
    }

    /**
     * Every request goes through the one apiClient connection; queueing and delivery are left to
     * FcServiceConnection.submit.
     */
    private fun <Result> sendRequest(apiTask: ApiTask<Result>) {
        apiClient.submit(apiTask)
    }

    /**
     * Only the exact key "fallback_gcjoint_binder_key" installs the caller on the connection; any
     * other key is logged and the caller is dropped.
     */
    fun registerBinder(key: String, caller: GameBinderCaller) {
        if (TextUtils.equals("fallback_gcjoint_binder_key", key)) {
            apiClient.setFallbackService(caller)
        } else {
            SDKLog.e("FallbackApiManager", "invalid binder key")
        }
    }

    // region init/account
    fun startInit(
        context: Context,
        initParamsBean: InitParamsFallbackBean,
        from: String,
        code: Int,
        msg: String?,
        onFailure: (ApiException) -> Unit,
        onSuccess: (String?) -> Unit
    ) {
        if (!initialized) {
            OkDownloadHelper.init(context)
            initialized = true
        }

        // A new session id, the current time in milliseconds as a string, is stored before the
        // server_init message is built below, so that message and all later ones carry it.
        CloudGameSettings.setSessionId(System.currentTimeMillis().toString())
        MmsObtainer.obtain()
        CloudGameSettings.setInitStarted(true)

        // On channel "1" login is always disabled; on any other channel it follows the request's
        // isNeedProfile flag.
        if (ChannelManager.channel == "1") {
            LoginManager.loginEnabled = false
        } else {
            LoginManager.loginEnabled = initParamsBean.isNeedProfile
        }
        ReportManager.reportLaunch(from)
        // code and msg describe an earlier error from the caller; a nonzero code is reported
        // before the init request is sent, and 0 reports nothing.
        if (code != 0) {
            SDKLog.d("FallbackApiManager", " fallback startInit reportServiceErrorEvent resultCode = $code, resultMessage = $msg ")
            ReportManager.reportError(code, msg)
        }
        val requestBean = initParamsBean
        val apiTask: ApiTask<ResultFallbackBean> = ApiTask<ResultFallbackBean>(
            buildRealNameMessage(
                context,
                "server_init",
                requestBean
            ),
            { e: ApiException ->
                onFailure.invoke(e)
                // The caller's onFailure runs before the real-name mode and session state below
                // are reset, so it still sees the previous values.
                SDKLog.d("FallbackApiManager", "startInit is onFailure $e")
                CloudGameSettings.setCloudRealNameAuthMode(0)
                CloudGameSettings.setMode2IsRealName(false)
                if (ChannelManager.channel == "1") {
                    SessionInfo.reset()
                }
                // Only a disconnected-service error is reported, once as a failure and once as an
                // error; other failure codes just reach onFailure.
                if (e.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                    ReportManager.reportFailure(
                        e.errorCode,
                        e.message
                    )
                    ReportManager.reportError(
                        e.errorCode,
                        e.message
                    )
                }
            },
            {
                // Cancellation reaches the caller as ApiException.CANCEL, with the same state
                // reset as a failure but nothing reported.
                onFailure.invoke(ApiException.generateApiException(ApiException.CANCEL))
                SDKLog.d("FallbackApiManager", "startInit is canceled")
                CloudGameSettings.setCloudRealNameAuthMode(0)
                CloudGameSettings.setMode2IsRealName(false)
                if (ChannelManager.channel == "1") {
                    SessionInfo.reset()
                }
            }
        ) { result ->
            CloudGameSettings.setWelcomeFinished(result.welComeHasFinished)
            // These flags and the token below are saved before result.apiException is checked, so
            // a reply that carries an error code still updates them.
            CloudGameSettings.setFirstInit(result.isFirstInit)
            CloudGameSettings.setNotifyFinished(result.hasNotifyFinished)
            CloudGameSettings.setGameUpdateCanceled(result.isGameUpdateCanceled)
            // A null or empty token clears both the stored token and open id; a non-empty token is
            // encrypted before it is stored, and the open id is left unchanged.
            if (result.token.isNullOrEmpty()) {
                CloudGameSettings.setToken("")
                CloudGameSettings.setOpenId("")
            } else {
                CloudGameSettings.setToken(
                    KeystoreAesCipher.encrypt(
                        result.token.toString()
                    )
                )
            }
            // A nonzero code inside a delivered result is treated like a transport failure, with
            // the same state reset and the same disconnected-only reporting.
            if (result.apiException.errorCode != 0) {
                SDKLog.d("FallbackApiManager", "$result" + "startInit is onFailure")
                onFailure.invoke(result.apiException)
                CloudGameSettings.setCloudRealNameAuthMode(0)
                CloudGameSettings.setMode2IsRealName(false)
                if (ChannelManager.channel == "1") {
                    SessionInfo.reset()
                }
                if (result.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                    ReportManager.reportFailure(
                        result.apiException.errorCode,
                        result.apiException.message
                    )
                    ReportManager.reportError(
                        result.apiException.errorCode,
                        result.apiException.message
                    )
                }

                // Leaving here skips the config update, the logged-in flag and onSuccess, so a
                // failed init never marks the user as logged in.
                return@ApiTask
            }
            // result.extendedJsonDataBean is a JSON string; a null parse result leaves
            // GlobalConfig and SessionInfo as they were and is only logged.
            val extendedJsonDataBean = JsonUtil.jsonToBean(
                result.extendedJsonDataBean,
                ExtendedJsonDataBean::class.java
            )
            if (extendedJsonDataBean != null) {
                // A null riskBangcleSdkSwitch keeps the current GlobalConfig.riskBangcleSdkSwitch instead of
                // turning it off.
                GlobalConfig.riskBangcleSdkSwitch = extendedJsonDataBean.riskBangcleSdkSwitch ?: GlobalConfig.riskBangcleSdkSwitch
                GlobalConfig.riskBangcleTraceId = extendedJsonDataBean.riskBangcleTraceId
                GlobalConfig.bangcleReInitCount = extendedJsonDataBean.bangcleReInitCount
                // Session identity fields are copied from the extended data only on channel "1",
                // matching the SessionInfo.reset calls on that channel's failure paths.
                if (ChannelManager.channel == "1") {
                    SessionInfo.bindMode = extendedJsonDataBean.bindMode
                    SessionInfo.loginSessionToken = extendedJsonDataBean.loginSessionToken
                    SessionInfo.openId = extendedJsonDataBean.openId
                    SessionInfo.unionId = extendedJsonDataBean.unionId
                    SessionInfo.loginTraceId = extendedJsonDataBean.loginTraceId
                    SessionInfo.displayName = extendedJsonDataBean.displayName
                    SessionInfo.avatarUrl =  extendedJsonDataBean.headPictureURL
                }
                // Clearing the stored extended JSON means later messages built by
                // buildRealNameMessage carry an empty value instead of resending it.
                CloudGameSettings.setExtendedJson("")
            } else {
                SDKLog.d("FallbackApiManager", "extendedJsonDataBean is null")
            }
            // These overwrite the zero and false values that the failure paths set, so the
            // real-name state always comes from the latest successful init.
            CloudGameSettings.setCloudRealNameAuthMode(result.cloudRealNameAuthMode)
            CloudGameSettings.setMode2IsRealName(result.mode2IsRealName)
            // A null unionId keeps the previously stored one.
            result.unionId?.let {
                CloudGameSettings.setUnionId(it)
            }
            // The countdown, heartbeat interval and duration collector are touched only on the UI
            // thread, while the logged-in flag and onSuccess below continue on the current thread,
            // so their order relative to this block is not fixed.
            MultipleExecutor.runOnUiThread {
                // A null remainSeconds counts as 0; for example 120 starts a 120-second countdown,
                // while 0 or null starts none.
                if ((result.remainSeconds ?: 0) > 0L) {
                    result.remainSeconds?.toLong()?.let {
                        FallbackCountdown.startCountdown(
                            it
                        )
                    }
                }
                // A frequency of 0 or less keeps the current heartbeat interval.
                if (result.frequency > 0) {
                    CloudGameSettings.heartbeatInterval = result.frequency
                }
                FallbackDurationCollector.instance.onLogin()
            }
            // The logged-in flag is set only on this path, after the error check, and getHeartbeat
            // later overwrites it.
            CloudGameSettings.setLoggedIn(true)
            onSuccess.invoke(result.message)
            SDKLog.d("FallbackApiManager", result.message + "startInit is onSuccess")
            // Reads the switch after it may have been updated above, so the value from this same
            // init reply decides whether the OAID report runs.
            if (GlobalConfig.riskBangcleSdkSwitch) {
                OaidReporter.report(
                    context,
                    result.oaid,
                    KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId()),
                    CloudGameSettings.getUnionId(),
                    GlobalConfig.bangcleReInitCount, { resultCode, resultMessage ->
                        SDKLog.d("FallbackApiManager", "bangcle init finish $resultCode")
                        // When the report finishes, its result code and message are sent back to
                        // the service as a separate request.
                        reportBangcleInitStatus(resultCode, resultMessage);
                    }
                )
            }
        }
        // Nothing above runs on the service until this submit; the handlers fire later on
        // completion, failure or cancel.
        sendRequest<ResultFallbackBean>(apiTask)
    }

    // endregion

    // region download
    fun updateDownloadResult(context: Context, downLoadResultBean: DownLoadResultBean) {
        // Forwards a download result to the service; all three outcomes are only logged, and the
        // caller gets no callback.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                context,
                "server_download_manager",
                downLoadResultBean
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "downLoadResultUpdate is onFailure"
                )
            },
            {
                SDKLog.d("FallbackApiManager", "downLoadResultUpdate is canceled")
            }
        ) { result ->
            SDKLog.d("FallbackApiManager", result.message + "downLoadResultUpdate is onSuccess")
        }
        sendRequest<MessageStringBean>(apiTask)
    }
    // endregion

    // region addiction
    fun showGameOverDialog(context: Context) {
        // Sends an empty MessageStringBean, since the request type alone asks for the dialog; the
        // outcome is only logged.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                context,
                "server_show_game_over_dialog",
                MessageStringBean("")
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "startShowAddictionDialog is onFailure"
                )
            },
            {
                SDKLog.d(
                    "FallbackApiManager",
                    "startShowAddictionDialog is canceled"
                )
            }
        ) { result ->
            SDKLog.d(
                "FallbackApiManager",
                result.message + "startShowAddictionDialog is onSuccess"
            )
        }
        sendRequest<MessageStringBean>(apiTask)
    }
    // endregion

    // region heartbeat
    fun getHeartbeat(context: Context, type: Int, unionGameListener: UnionGameListener? = null) {
        // The type argument is sent in the request, but the success handler branches on the type
        // echoed back in resultBean.
        val apiTask: ApiTask<HeartBeatResultBean> = ApiTask<HeartBeatResultBean>(
            buildRealNameMessage(
                context,
                "server_heartbeat",
                HeartBeatCallbackBean(type)
            ),
            { e: ApiException ->
                SDKLog.d("FallbackApiManager", "$e" + "toGetHeartbeat is onFailure")
            },
            {
                SDKLog.d("FallbackApiManager", "toGetHeartbeat is canceled")
            }
        ) { resultBean ->
            SDKLog.d("FallbackApiManager", "toGetHeartbeat is onSuccess " + resultBean.isLogin)
            // Only reply types 1 and 3 update login state; any other type changes nothing.
            if (resultBean.type == 1 || resultBean.type == 3) {
                CloudGameSettings.setLoggedIn(resultBean.isLogin)
                // A logged-out reply clears the stored token and open id, so later messages carry
                // empty credentials.
                if (!resultBean.isLogin) {
                    CloudGameSettings.setToken("")
                    CloudGameSettings.setOpenId("")
                    if (ChannelManager.channel == "1") {
                        SessionInfo.reset()
                        // The listener is told of the logout only on channel "1", with an empty
                        // message, and only when one was passed in.
                        unionGameListener?.onLogout("")
                    }
                }
            }
        }
        sendRequest<HeartBeatResultBean>(apiTask)
    }

    fun reportGameInfo(
        userGameInfoBean: UserGameInfoBean,
        callback: APICallback
    ) {
        // Both callbacks are posted to the UI thread. No cancel handler is passed, so cancellation
        // is handled by whatever ApiTask does by default.
        val apiTask = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                AppContextProvider.sAppContext,
                "server_report_game_info",
                userGameInfoBean
            ),
            { e: ApiException ->
                MultipleExecutor.runOnUiThread {  callback.onFailure(e.errorCode, e.message) }
            }
        ) { MultipleExecutor.runOnUiThread {  callback.onSuccess(it.message) } }
        sendRequest<MessageStringBean>(apiTask)
    }

    // endregion

    // region exit
    fun showExitDialog(
        exitGameDateResultBean: String,
        activity: Activity,
        onExit: (Int) -> Unit
    ) {
        // Every outcome of this request ends either in onExit, in scheduling the process kill, or
        // in both.
        val apiTask: ApiTask<ExitResultBean> = ApiTask<ExitResultBean>(
            buildRealNameMessage(
                activity,
                "server_show_game_exit_dialog",
                MessageStringBean(exitGameDateResultBean)
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "startShowExitDialog is onFailure"
                )
                // When the dialog cannot be shown or the request is cancelled, the kill is
                // scheduled without calling onExit.
                ActivityTracker.scheduleKill()
            },
            {
                SDKLog.d("FallbackApiManager", "startShowExitDialog is canceled")
                ActivityTracker.scheduleKill()
            }
        ) { result ->
            SDKLog.d(
                "FallbackApiManager",
                "startShowExitDialog is onSuccess -> ${result.code}"
            )
            // Codes 0 and 2 only notify the caller; codes 1 and 3 notify and also schedule the
            // kill. Any other code does neither, so the caller hears nothing.
            when (result.code) {
                0 -> onExit.invoke(result.code)
                1 -> {
                    onExit.invoke(result.code)
                    ActivityTracker.scheduleKill()
                }

                2 -> {
                    onExit.invoke(result.code)
                }

                3 -> {
                    onExit.invoke(result.code)
                    ActivityTracker.scheduleKill()
                }
            }
        }
        sendRequest<ExitResultBean>(apiTask)
    }
    // endregion

    // region log
    fun runInvisible(runInvisibleBean: RunInvisibleBean) {
        SDKLog.d(
            "FallbackApiManager",
            "sdkRunBackground2Invisible isFinishAll -> ${runInvisibleBean.isFinishAll}"
        )
        // Builds its message with the application context, since no Activity or Context is passed
        // in; the outcome is only logged.
        val apiTask: ApiTask<RunInvisibleResultBean> = ApiTask<RunInvisibleResultBean>(
            buildRealNameMessage(
                AppContextProvider.sAppContext,
                "server_run_background_invisible",
                runInvisibleBean
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "sdkRunBackground2Invisible is onFailure"
                )
            },
            {
                SDKLog.d(
                    "FallbackApiManager",
                    "sdkRunBackground2Invisible is canceled"
                )
            }
        ) {
            SDKLog.d(
                "FallbackApiManager",
                "sdkRunBackground2Invisible is onSuccess"
            )
        }
        sendRequest<RunInvisibleResultBean>(apiTask)
    }

    fun reportData(context: Context, eventBean: EventBean) {
        // Sends one event bean per call; failure, cancel and success are only logged, with no
        // retry.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                context,
                "server_report_data",
                eventBean
            ),
            { e: ApiException ->
                SDKLog.d("FallbackApiManager", "$e" + "reportData is onFailure")
            }, {
                SDKLog.d("FallbackApiManager", "reportData is canceled")
            }
        ) { resultBean ->
            SDKLog.d(
                "FallbackApiManager",
                resultBean.message + "reportData is onSuccess"
            )
        }
        sendRequest<MessageStringBean>(apiTask)
    }

    fun sdkInitiate() {
        // Sends an empty MessageStringBean using the application context, and only logs the
        // result.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                AppContextProvider.sAppContext,
                "server_sdk_initiate",
                MessageStringBean("")
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "sdk sdkInitiate  is onFailure"
                )
            }, {
                SDKLog.d("FallbackApiManager", "sdk sdkInitiate  is canceled")
            }
        ) { resultBean ->
            SDKLog.d(
                "FallbackApiManager",
                resultBean.message + "sdk sdkInitiate  is onSuccess"
            )
        }
        sendRequest<MessageStringBean>(apiTask)
    }

    fun noticePayFinish(context: Context, noticePayFinishBean: NoticePayFinishBean) {
        // Sends the pay-finish notice and only logs the result; the returned bean is not used.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                context,
                "server_notice_pay_finish",
                noticePayFinishBean
            ),
            { e: ApiException ->
                SDKLog.d("FallbackApiManager", "$e" + "noticePayFinish is onFailure")
            },
            {
                SDKLog.d("FallbackApiManager", "noticePayFinish is canceled")
            }
        ) { messageStringBean ->
            SDKLog.d(
                "FallbackApiManager",
                "noticePayFinish is onSuccess"
            )
        }
        sendRequest<MessageStringBean>(apiTask)
    }

    fun checkUpdate(callback: APICallback) {
        // Unlike the other requests, this message always reports the user-click-init flag as true.
        // The APICallback methods are called directly, not posted to the UI thread as in
        // reportGameInfo.
        val apiTask = ApiTask<VersionResultBean>(
            buildMessage(
                AppContextProvider.sAppContext,
                "server_check_update",
                MessageStringBean("")
            ),
            { e: ApiException ->
                SDKLog.d("FallbackApiManager", "$e" + "checkUpdate onFailure:" + e)
                // No cancel handler is passed, so cancellation does not reach this callback
                // through any handler shown here.
                callback.onFailure(e.errorCode, e.message)
            }
        ) { resultBean ->
            SDKLog.d("FallbackApiManager", "checkUpdate onSuccess:$resultBean")
            callback.onSuccess(resultBean.resultMessage)
        }
        sendRequest<VersionResultBean>(apiTask)
    }

    fun notifyPayPullUp(context: Context, payPullUpBean: PayPullUpBean) {
        // Forwards the pay pull-up notice; every outcome is only logged, and the caller is not
        // told.
        val apiTask: ApiTask<MessageStringBean> = ApiTask<MessageStringBean>(
            buildRealNameMessage(
                context,
                "server_notice_pay_pull_up",
                payPullUpBean
            ),
            { e: ApiException ->
                SDKLog.d(
                    "FallbackApiManager",
                    "$e" + "noticePayPullUp is onFailure"
                )
            },
            {
                SDKLog.d("FallbackApiManager", "noticePayPullUp is canceled")
            }
        ) {
            SDKLog.d("FallbackApiManager", "noticePayPullUp is onSuccess")
        }
        sendRequest<MessageStringBean>(apiTask)
    }

    /**
     * The message type is sent twice, as the AIDL message type and inside the JsonStringBean. The
     * payload carries GlobalConfig.riskBangcleTraceId, which startInit sets from riskBangcleTraceId.
     */
    private fun reportBangcleInitStatus(status: Int, message: String?) {
        // Called only from the OaidReporter completion callback in startInit, after a successful
        // init with the switch on. The outcome is only logged.
        val apiTask = ApiTask<JsonStringBean>(
            buildRealNameMessage(
                AppContextProvider.sAppContext,
                "server_report_bangcle_init_status",
                JsonStringBean(
                    "server_report_bangcle_init_status",
                    JsonUtil.toJson(ReportBangcleInitStatusRequestBean(status, message, GlobalConfig.riskBangcleTraceId)))
            ),
            { e: ApiException ->
                SDKLog.d("FallbackApiManager", "report Bangcle Init Status failure:$e")
            }
        ) { resultBean ->
            SDKLog.d("FallbackApiManager", "report Bangcle Init Status success:$resultBean")
        }
        sendRequest<JsonStringBean>(apiTask)
    }

    // endregion

}
