/*
 * Routes a game's SDK calls through a cloud-game channel and does not call local services itself.
 * Account calls (init, game-info reporting, the community jump) and both pay flows become messages
 * built by one shared converter. Each message goes to a MessageDispatcher with a handler that
 * wraps the caller's callback. Purchase queries, consumption and subscription calls are wrapped as
 * IAP tasks and returned as Tasks from an IapProxyApi that uses the same dispatcher. Every message
 * carries identity and session values read from CloudGameSettings, with the stored openId and
 * token decrypted first; the session id it carries is the one initSdk stores.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame

import android.app.Activity
import android.os.Bundle
import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameRequestMessageConverter
import com.hihonor.gamecenter.fallback.core.report.FallbackReporter
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.RateLimiter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil as FrameworkJsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.InitHandler
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.JumpCommunityHandler
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.MessageDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.PayResultHandler
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.ReportGameInfoHandler
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.ToastUtil
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams
import com.hihonor.iap.framework.aidl.IapMessage
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.framework.utils.JsonUtil
import com.hihonor.iap.sdk.Iap
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.IapMessageBundles
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq
import com.hihonor.iap.sdk.bean.ConsumeReq
import com.hihonor.iap.sdk.bean.ConsumeResult
import com.hihonor.iap.sdk.bean.IsEnvReadyResult
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult
import com.hihonor.iap.sdk.bean.ProductInfoReq
import com.hihonor.iap.sdk.bean.ProductInfoResult
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.task.IAPApiTask

/**
 * 云游戏专用的代理 API
 */
class CloudGameProxyApi(private val cloudGame: CloudGame) {

    /**
     * Gate for initSdk, using RateLimiter's default settings; a refused acquire ends the call with
     * FREQUENTLY_CALLING_METHOD_ERROR before any session state is touched.
     */
    private val initLimiter = RateLimiter()

    /**
     * Separate limiter for reportGameInfo, so reports draw on their own budget rather than on that
     * of init or the community jump; its three arguments are passed to RateLimiter as given.
     */
    private val reportLimiter = RateLimiter(3 * 1000, 6, 3 * 1000)

    /**
     * Own limiter for jumpToCommunity, built with the same arguments as the report limiter but
     * counting independently of it.
     */
    private val communityLimiter = RateLimiter(3 * 1000, 6, 3 * 1000)

    companion object {
        private const val TAG = "ProxyApi"
    }

    // Request sender
    private val requestSender: IapProxyApi = IapProxyApi(cloudGame)

    // Prepare CloudGame message converter
    private val messageConverter: CloudGameRequestMessageConverter = CloudGameRequestMessageConverter()

    // 消息分发器 - 负责消息处理
    private val messageSender: MessageDispatcher = MessageDispatcher(cloudGame)

    /**
     * The IAP request sender has no dispatcher until this runs, so the link is made at
     * construction, before any purchase method can call requestSender.send; both routes then share
     * one dispatcher bound to the same CloudGame.
     */
    init {
        // Establish connection between sender and dispatcher
        requestSender.setMessageDispatcher(messageSender)
    }

    /**
     * Decides whether payment may start, going by real-name auth mode rather than by the
     * isLoggedIn flag that reporting and the community jump check.
     */
    private fun isLoginState(): Boolean {
        SDKLog.i(
            TAG,
            "isLoginState cloudRealNameAuthMode -> ${CloudGameSettings.getCloudRealNameAuthMode()}," +
                    "is not empty -> ${CloudGameSettings.getToken().isNotEmpty()}," +
                    "mode2IsRealName -> ${CloudGameSettings.isMode2RealName()}"
        )
        // Mode 1 always refuses, even with a stored token; mode 2 follows the mode-2 real-name
        // flag; any other value only checks that the stored, still-encrypted token is non-empty.
        // Example: mode 3 with a stored token yields true, mode 1 with the same token yields
        // false.
        return when (CloudGameSettings.getCloudRealNameAuthMode()) {
            1 -> {
                false
            }

            2 -> {
                CloudGameSettings.isMode2RealName()
            }

            else -> {
                CloudGameSettings.getToken().isNotEmpty()
            }
        }
    }

    /**
     * Starts a cloud session and sends the init command; the result comes back asynchronously
     * through InitHandler, not as a return value.
     */
    fun initSdk(param: AppParams?, gameLang: Int?, bCheckResDir: Boolean?, callback: APICallback?) {
        // A rate-limited call returns at once; with a null callback the refusal is silent.
        if (!initLimiter.tryAcquire()) {
            callback?.let {
                val errorCode = ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR
                it.onFailure(errorCode.code, errorCode.message)
            }
            return
        }
        // These side effects run on every call that passes the limiter, before any parameter is
        // read, so a repeated init replaces the session id and sends the default report again.
        DeviceIds.prefetch()
        FallbackReporter.setEnabled(true)
        // Generate a timestamp
        CloudGameSettings.setSessionId(System.currentTimeMillis().toString())
        // The session is flagged ready here, before the init message is even built or answered.
        CloudGameSettings.setCloudSessionReady(true)
        CloudGameReporter.reportDefaultEvent()

        // 基本参数
        val appId = param?.appId ?: ""
        // Missing AppParams give an empty appId and sandbox token rather than an error; the
        // message is still built and sent.
        val sanBoxToken = param?.sanBoxToken ?: ""
        val encryptedOpenId = CloudGameSettings.getOpenId()
        val encryptedToken = CloudGameSettings.getToken()
        // The openId and token are stored encrypted and decrypted here for the init bean; the
        // message envelope below decrypts them again on its own.
        val openId = KeystoreAesCipher.decrypt(encryptedOpenId)
        val unionToken = KeystoreAesCipher.decrypt(encryptedToken)
        val welcomeHasFinished = CloudGameSettings.isWelcomeFinished()
        val isFirstInit = CloudGameSettings.isFirstInit()
        val hasNotifyFinished = CloudGameSettings.isNotifyFinished()
        val isGameUpdateCanceled = CloudGameSettings.isGameUpdateCanceled()

        // Nulls fall back to 0 for the mode slot and false for the isChild slot; the bean's
        // arguments are positional, so their order must match the InitParamsBean constructor, with
        // the fourth fixed to false and both version codes taken from Constants.
        val mode = gameLang ?: 0
        val isChild = bCheckResDir ?: false
        val enableLog = param?.enableLog ?: false
        val isNeedProfile = param?.isNeedProfile ?: false

        // Build init params bean
        val appParams = InitParamsBean(
            enableLog,
            appId,
            sanBoxToken,
            false,
            Constants.SDK_VERSION_CODE,
            openId,
            unionToken,
            welcomeHasFinished,
            isFirstInit,
            hasNotifyFinished,
            isGameUpdateCanceled,
            mode,
            isChild,
            isNeedProfile,
            Constants.CORE_VERSION_CODE
        )

        // 获取宿主应用信息
        val (versionName: String, versionCode: String, packageName: String) = getAppVersionInfo()
        // Use the message converter to convert the bean and params to a message
        val message = messageConverter.convertSDKBeanToMessage(
            command = "server_init",
            module = 1,
            bean = appParams,
            openid = KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId()),
            token = KeystoreAesCipher.decrypt(CloudGameSettings.getToken()),
            unionId = CloudGameSettings.getUnionId(),
            sessionId = CloudGameSettings.getSessionId(),
            clientPackageName = packageName,
            clientVersionName = versionName,
            clientVersionCode = versionCode,
            gameSdkVersionName = Constants.SDK_VERSION_NAME,
            gameSdkVersionCode = Constants.SDK_VERSION_CODE.toString(),
            messageId = System.nanoTime().toString()
        )

        // InitHandler wraps the callback to deliver the result; when no callback is supplied the
        // message is built but not dispatched.
        callback?.let {
            // Send the message to the messenger
            messageSender.dispatch(message, InitHandler(it))
        }
    }

    /**
     * Wraps the owned-purchases query as an IAP task whose message holds the command name, a
     * header built from the app context and the request as body. requestSender.send forwards it
     * over the cloud channel and returns the Task the caller listens on; the other IAP methods
     * below follow this pattern with their own commands.
     */
    fun queryOwnedPurchases(ownedPurchasesReq: OwnedPurchasesReq): Task<OwnedPurchasesResult> {
        val task = IAPApiTask<OwnedPurchasesResult, OwnedPurchasesReq?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_get_owned_purchased",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                IapMessageBundles.body(ownedPurchasesReq)
            )
        )
        return requestSender.send(task, ownedPurchasesReq)
    }

    /**
     * Reads the host app's version name, version code and package name for the message envelope.
     */
    private fun getAppVersionInfo(): Triple<String, String, String> {
        var appVersionName = ""
        var appVersionCode = ""
        var packageName = ""
        // runCatching swallows any failure: fields set before it keep their values and the rest
        // stay empty strings, so callers always receive a Triple.
        kotlin.runCatching {
            val pkgInfo = AppContextProvider.sAppContext.packageManager.getPackageInfo(
                AppContextProvider.sAppContext.packageName,
                0
            )
            appVersionName = pkgInfo.versionName
            // The Int versionCode is turned into a decimal string, for example 42 becomes "42".
            appVersionCode = pkgInfo.versionCode.toString()
            packageName = pkgInfo.packageName
        }
        return Triple(appVersionName, appVersionCode, packageName)
    }

    /**
     * Sends the player's game info over the cloud channel. Checks run in this order: rate limit,
     * login, payload size. Each failure reports through the callback and returns without sending.
     */
    fun reportGameInfo(param: UserGameInfoParam?, callback: APICallback?) {
        if (!reportLimiter.tryAcquire()) {
            callback?.let {
                val errorCode = ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR
                it.onFailure(errorCode.code, errorCode.message)
            }
            return
        }

        // game account not logged in
        if (!CloudGameSettings.isLoggedIn()) {
            callback?.let {
                val errorCode = ErrorCode.GAME_STATE_NOT_LOGIN
                it.onFailure(errorCode.code, errorCode.message)
            }
            return
        }
        // The JSON string links the two types: it is measured here, then parsed into
        // UserGameInfoBean with the framework JsonUtil below.
        val jsonString = JsonUtil.toJson(param)
        // Integer division rounds the UTF-8 byte count down to whole KiB.
        val dataSize = jsonString.toByteArray(Charsets.UTF_8).size / 1024
        // The limit is 1028 KiB after rounding down. Example: 1,053,695 bytes gives 1028 and
        // passes, while 1,053,696 bytes gives 1029 and is rejected.
        if (dataSize > 1024 + 4) {
            callback?.let {
                // Oversize reuses the GAME_STATE_FAILED code but replaces its message with one of
                // its own.
                val errorCode = ErrorCode.GAME_STATE_FAILED
                it.onFailure(errorCode.code, "Reported data exceeds size")
            }
            return
        }
        // Convert to bean
        val bean = FrameworkJsonUtil.parse(jsonString, UserGameInfoBean::class.java)
        // Get app version info
        val (versionName, versionCode, packageName) = getAppVersionInfo()
        // Message construction
        val message = messageConverter.convertSDKBeanToMessage(
            command = "server_report_game_info",
            module = 1,
            bean = bean,
            openid = KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId()),
            token = KeystoreAesCipher.decrypt(CloudGameSettings.getToken()),
            unionId = CloudGameSettings.getUnionId(),
            sessionId = CloudGameSettings.getSessionId(),
            clientPackageName = packageName,
            clientVersionName = versionName,
            clientVersionCode = versionCode,
            gameSdkVersionName = Constants.SDK_VERSION_NAME,
            gameSdkVersionCode = Constants.SDK_VERSION_CODE.toString(),
            messageId = System.nanoTime().toString()
        )
        // Message transmission
        callback?.let {
            // ReportGameInfoHandler wraps the callback; with a null callback nothing is
            // dispatched.
            messageSender.dispatch(message, ReportGameInfoHandler(it))
        }
    }

    /**
     * Asks the cloud side to open the community, gated by its own limiter and the isLoggedIn flag,
     * not by the real-name mode that payment uses.
     */
    fun jumpToCommunity(callback: APICallback?) {
        if (!communityLimiter.tryAcquire()) {
            callback?.let {
                val errorCode = ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR
                it.onFailure(errorCode.code, errorCode.message)
            }
            return
        }
        if (!CloudGameSettings.isLoggedIn()) {
            callback?.let {
                val errorCode = ErrorCode.GAME_STATE_NOT_LOGIN
                it.onFailure(errorCode.code, errorCode.message)
            }
            return
        }
        // Get app version info
        val (versionName, versionCode, packageName) = getAppVersionInfo()
        // Same envelope as reportGameInfo, differing only in command and bean; a fresh nanoTime
        // string serves as the message id.
        val message = messageConverter.convertSDKBeanToMessage(
            command = "server_jump_community",
            module = 1,
            bean = "",
            openid = KeystoreAesCipher.decrypt(CloudGameSettings.getOpenId()),
            token = KeystoreAesCipher.decrypt(CloudGameSettings.getToken()),
            unionId = CloudGameSettings.getUnionId(),
            sessionId = CloudGameSettings.getSessionId(),
            clientPackageName = packageName,
            clientVersionName = versionName,
            clientVersionCode = versionCode,
            gameSdkVersionName = Constants.SDK_VERSION_NAME,
            gameSdkVersionCode = Constants.SDK_VERSION_CODE.toString(),
            messageId = System.nanoTime().toString()
        )
        // Send message
        callback?.let {
            // JumpCommunityHandler wraps the callback; with a null callback the message is built
            // but not sent.
            messageSender.dispatch(message, JumpCommunityHandler(it))
        }
    }

    /**
     * Consumption takes the same IAP task route as the queries, under the consume command.
     */
    fun consumePurchase(consumeReq: ConsumeReq): Task<ConsumeResult> {
        val task = IAPApiTask<ConsumeResult, ConsumeReq?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_consume_product",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                IapMessageBundles.body(consumeReq)
            )
        )
        return requestSender.send(task, consumeReq)
    }

    /**
     * Shares OwnedPurchasesReq and OwnedPurchasesResult with queryOwnedPurchases; only the command
     * name tells the remote side which query to run.
     */
    fun queryPurchaseRecords(ownedPurchasesReq: OwnedPurchasesReq): Task<OwnedPurchasesResult> {
        val task = IAPApiTask<OwnedPurchasesResult, OwnedPurchasesReq?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_get_owned_purchase_record",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                IapMessageBundles.body(ownedPurchasesReq)
            )
        )
        return requestSender.send(task, ownedPurchasesReq)
    }

    /**
     * Product info lookup on the same task route, with the request as message body.
     */
    fun queryProductInfo(productInfoReq: ProductInfoReq): Task<ProductInfoResult> {
        val task = IAPApiTask<ProductInfoResult, ProductInfoReq?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_get_product_info",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                IapMessageBundles.body(productInfoReq)
            )
        )
        return requestSender.send(task, productInfoReq)
    }

    /**
     * No request object exists for this call, so the body is an empty Bundle and send receives
     * null as the request.
     */
    fun checkEnvReady(): Task<IsEnvReadyResult> {
        val task = IAPApiTask<IsEnvReadyResult, Bundle>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_check_env_ready",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                Bundle()
            )
        )
        return requestSender.send(task, null)
    }

    /**
     * The result type is Any, so callers get an untyped Task.
     */
    fun cancelSubscription(cancelSubscriptionResultReq: CancelSubscriptionResultReq): Task<Any> {
        val task = IAPApiTask<Any, CancelSubscriptionResultReq?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_cancel_subscription_product",
                IapMessageBundles.header(AppContextProvider.sAppContext),
                IapMessageBundles.body(cancelSubscriptionResultReq)
            )
        )
        return requestSender.send(task, cancelSubscriptionResultReq)
    }

    /**
     * Starts a product purchase over the cloud channel; unlike the task methods, it reports only
     * through the QuickPayCallback and returns nothing.
     */
    fun launchPayFlow(activity: Activity, productOrderIntentReq: ProductOrderIntentReq, quickPayCallback: IapClient.QuickPayCallback) {
        SDKLog.d(TAG, " pms launchPayFlow start")
        // isLoginState decides here, not isLoggedIn, so real-name auth mode 1 always takes the
        // refusal branch.
        if (isLoginState()) {
            // Message construction
            val message = messageConverter.convertIAPSDKBeanToMessage(
                AppContextProvider.sAppContext,
                command = "msg_create_product_order_intent",
                module = 1,
                bean = productOrderIntentReq,
                appId = Iap.sAppId,
                cpId = Iap.sCpId,
                packageName = activity.packageName,
                timestamp = System.nanoTime().toString()
            )

            // The pull-up report, with "0" and the request JSON, is sent before dispatch, so it is
            // recorded whatever PayResultHandler later receives.
            CloudGameReporter.reportPaymentPullUp("0", FrameworkJsonUtil.toJson(productOrderIntentReq))
            // Send message
            messageSender.dispatch(message, PayResultHandler(quickPayCallback))
        } else {
            // Refusal branch: the user sees a toast, the pull-up report carries 80015, and the
            // callback fails with ApiException code 80015 and the SDK_TOKEN_INVALID message.
            val hitTips =
                AppContextProvider.sAppContext.resources.getString(R.string.game_sdk_no_pay_by_no_login)
            ToastUtil.show(hitTips)
            CloudGameReporter.reportPaymentPullUp("80015")
            val errorCode = ErrorCode.SDK_TOKEN_INVALID
            quickPayCallback.onFail(ApiException(80015, errorCode.message))
            SDKLog.i(TAG, errorCode.message)
            return
        }

    }

    /**
     * Same flow as launchPayFlow for a request that carries a price, under its own command name.
     */
    fun launchPayFlowWithPrice(activity: Activity, productOrderIntentWithPriceReq: ProductOrderIntentWithPriceReq, quickPayCallback: IapClient.QuickPayCallback) {
        SDKLog.d(TAG, " price launchPayFlow start")
        if (isLoginState()) {
            // Message construction
            val message = messageConverter.convertIAPSDKBeanToMessage(
                AppContextProvider.sAppContext,
                command = "msg_create_product_order_with_price_intent",
                module = 1,
                bean = productOrderIntentWithPriceReq,
                appId = Iap.sAppId,
                cpId = Iap.sCpId,
                packageName = activity.packageName,
                timestamp = System.nanoTime().toString()
            )

            // The request JSON goes in through the named reqWthPrice argument, again before
            // dispatch.
            CloudGameReporter.reportPaymentPullUp(
                "0",
                reqWthPrice = FrameworkJsonUtil.toJson(productOrderIntentWithPriceReq)
            )

            messageSender.dispatch(message, PayResultHandler(quickPayCallback))
        } else {
            // Refusal mirrors launchPayFlow: toast, report 80015, then fail the callback with code
            // 80015.
            val hitTips =
                AppContextProvider.sAppContext.resources.getString(R.string.game_sdk_no_pay_by_no_login)
            ToastUtil.show(hitTips)
            CloudGameReporter.reportPaymentPullUp("80015")
            val errorCode = ErrorCode.SDK_TOKEN_INVALID
            quickPayCallback.onFail(ApiException(80015, errorCode.message))
            SDKLog.i(TAG, errorCode.message)
            return
        }

    }
}
