/*
 * After a payment finishes, asks the session repository for VIP upgrade and coupon activity data
 * for the order, retrying on the main looper when a call fails or returns a non-success result. A
 * successful response shows either an upgrade or a growth-value toast, plus a coupon dialog. Each
 * display reports back through markToastDone or markDialogDone, and resultCallback answers the
 * pay-finish notice only once both flags are set. startFetch clears the flags and any pending
 * messages before scheduling. The handler, payFinishBean and retryCount are shared by the
 * scheduling and callback paths, and resetState clears them.
 */
package com.hihonor.gamecenter.fallback.core.payHint

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.RemoteViews
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.handler.ResultCallback
import com.hihonor.gamecenter.fallback.core.net.utils.ApiCallback
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

class PayVipAndHintFetcher(
    private val request: RequestWithSession,
    private val resultCallback: ResultCallback
) {
    companion object {
        private const val TAG = "PayVipAndHintFetcher"
        private const val MSG_REQUEST = 1001
        private const val TOAST_TYPE_TEXT = 0
        private const val TOAST_TYPE_ICON = 1
        /**
         * Each entry is the wait before one attempt, and the size caps attempts at three. The
         * first request goes out at once, the second 2000 ms after the first failure, and the
         * third 3000 ms after the second.
         */
        private val retryDelays = arrayOf(0L, 2000L, 3000L)
    }

    /**
     * Null after resetState, so later sends through handler?. do nothing.
     */
    private var handler: FetchHandler? = null
    private var payFinishBean: NoticePayFinishBean? = null
    /**
     * Index into retryDelays and the count of attempts already scheduled.
     */
    private var retryCount = 0

    // 是否系统toast消失、优惠券弹窗关闭
    private var toastDone = false
    private var dialogDone = false

    /**
     * 提供统一入口管理“系统toast”和“优惠券弹窗”的完成状态，仅当两者全部完成后才上报支付通知结束。
     */
    private fun markToastDone() {
        toastDone = true
        notifyFinishIfReady()
    }

    /**
     * 提供统一入口管理“系统toast”和“优惠券弹窗”的完成状态，仅当两者全部完成后才上报支付通知结束。
     */
    private fun markDialogDone() {
        dialogDone = true
        notifyFinishIfReady()
    }

    /**
     * 仅当两者全部完成后才上报
     */
    private fun notifyFinishIfReady() {
        // Both flags must be true, and the first call to arrive only logs what is still missing.
        if (!toastDone) {
            SDKLog.i(TAG, "need show toast")
            return
        }
        if (!dialogDone) {
            SDKLog.i(TAG, "need show dialog")
            return
        }
        SDKLog.i(TAG, "notify finish")
        resultCallback.onResult(Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("notice pay finish success")))
    }

    /**
     * 根据支付订单号开始查询会员提示，失败时按延迟重试
     */
    fun startFetch(bean: NoticePayFinishBean?) {
        SDKLog.d(TAG, "quickPayVipHint : payOrderNo->${bean?.payOrderNo}  ----> iapSandbox -->${bean?.iapSandbox}")
        // Each order waits for its own toast and dialog.
        toastDone = false
        dialogDone = false
        // Covers a null bean as well as a blank order number, because the safe call yields null
        // there.
        if (bean?.payOrderNo.isNullOrEmpty()) {
            SDKLog.i(TAG, "quickPayVipHint : payOrderNo-> isNullOrEmpty")
            // Nothing to show: the notice is answered at once.
            markToastDone()
            markDialogDone()
            return
        }
        // Drops delayed requests from an earlier order before a fresh handler is made, so an old
        // request cannot fire with the new payFinishBean.
        handler?.removeCallbacksAndMessages(null)
        handler = FetchHandler()
        payFinishBean = bean
        retryCount = 0
        scheduleNextRequest()
    }

    /**
     * Example: with retryCount 0, a message is posted with delay 0 and the count becomes 1. Once
     * the count reaches 3, the else branch gives up.
     */
    fun scheduleNextRequest() {
        if (retryCount < retryDelays.size) {
            SDKLog.d(
                TAG,
                "sendRequestMsg : sendEmptyMessageDelayed mCount =$retryCount ,DelayTime = ${retryDelays[retryCount]}"
            )
            handler?.sendEmptyMessageDelayed(MSG_REQUEST, retryDelays[retryCount])
            retryCount++
        } else {
            SDKLog.i(TAG, "sendRequestMsg : mCount = MAX_COUNT")
            // Attempts are used up without a successful response: nothing is shown and the notice
            // is answered.
            resetState()
            markToastDone()
            markDialogDone()
        }
    }

    @SuppressLint("HandlerLeak")
    inner class FetchHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REQUEST) {
                requestPayVipHint(payFinishBean)
            }
        }
    }

    fun requestPayVipHint(bean: NoticePayFinishBean?) {
        // payFinishBean can be null here if resetState ran between posting and handling.
        if (bean?.payOrderNo.isNullOrEmpty()) {
            SDKLog.i(TAG, "payOrderNo isNullOrEmpty")
            return
        }
        val req = QuickPayVipHintReq().apply {
            payOrderNo = bean?.payOrderNo.orEmpty()
            iapSandbox = bean?.iapSandbox
        }
        request.session.repository.requestQuickPayVipHint(
            req,
            object : ApiCallback<QuickPayVipHintResp> {
                override fun onSuccess(successResult: QuickPayVipHintResp) {
                    SDKLog.i(TAG, "requestPayVipHint success")
                    // A response that is delivered but not marked successful counts as a failed
                    // attempt and schedules the next one.
                    if (successResult.isSuccess) {
                        showUpgradeToast(successResult, bean)
                        showActivities(successResult)
                        // Stops further retries. The toast and dialog still report completion
                        // through their own callbacks.
                        resetState()
                    } else {
                        scheduleNextRequest()
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    SDKLog.i(TAG, "onFail code-> $code message -> $message,isLogin -> ${request.session.isLogin()}")
                    scheduleNextRequest()
                }
            }
        )
    }

    /**
     * upgraded == 1 is checked first, so an upgrade that also carries growth shows only the
     * upgrade toast. Example: upgraded 0 and growVal 50 gives a text toast formatted with 50. With
     * neither, the toast counts as done at once.
     */
    fun showUpgradeToast(successResult: QuickPayVipHintResp, bean: NoticePayFinishBean?) {
        val upgradeInfo = successResult.data?.upgradeInfo
        if (upgradeInfo != null) {
            when {
                // VIP升级
                upgradeInfo.upgraded == 1 -> {
                    val resources = AppContextProvider.sAppContext.resources
                    val formatStr = resources.getString(
                        ResourceUtil.getStringId(
                            AppContextProvider.sAppContext,
                            "game_sdk_congratulations_upgrading_to", R.string.game_sdk_congratulations_upgrading_to
                        )
                    )
                    // The level text and the icon below are both chosen from the same currentGrade
                    // through PayHintResources.
                    val toastStr = String.format(
                        formatStr,
                        PayHintResources.getVipLevelResource(upgradeInfo.currentGrade)
                    )
                    showIconToast(PayHintResources.getVipLevelResId(upgradeInfo.currentGrade), toastStr)
                }
                // 成长值变化
                upgradeInfo.growVal > 0L -> {
                    val resources = AppContextProvider.sAppContext.resources
                    val formatStr = resources.getString(
                        ResourceUtil.getStringId(
                            AppContextProvider.sAppContext,
                            "game_sdk_vip_growth_value", R.string.game_sdk_vip_growth_value
                        )
                    )
                    val toastStr = String.format(formatStr, upgradeInfo.growVal)
                    showTextToast(toastStr)
                }
                else -> {
                    markToastDone()
                }
            }
        } else {
            markToastDone()
        }
    }

    private fun resetState() {
        // Clearing the handler's queue together with the handler itself keeps a queued request
        // from running after success or give-up.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        payFinishBean = null
        retryCount = 0
        SDKLog.i(TAG, "resettingData ")
    }

    private fun showActivities(successResult: QuickPayVipHintResp) {
        val activityInfoList = successResult.data?.activities
        // A null or empty list marks the dialog done immediately, so only the toast can still hold
        // back the notice.
        if (activityInfoList != null && activityInfoList.size > 0) {
            SDKLog.i(TAG, "show activityInfo  dialog")
            // markDialogDone runs in the dismiss callback, so the notice waits until the dialog is
            // closed.
            request.session.resourceManager.showCouponDialog(activityInfoList) {
                SDKLog.i(TAG, "coupon dialog dismiss")
                markDialogDone()
            }
        } else {
            SDKLog.i(TAG, "activities is null or size = 0 ")
            markDialogDone()
        }
    }

    private fun showIconToast(icon: Int, s: String) {
        // The layout and view ids are resolved through ResourceUtil by name, with the R ids passed
        // alongside, and the views are built for the session's package name.
        val remote =
            RemoteViews(
                request.session.packageName,
                ResourceUtil.getLayoutId(AppContextProvider.sAppContext, "gcjoint_sdk_custom_toast_layout", R.layout.gcjoint_sdk_custom_toast_layout)
            )
        remote.setTextViewText(ResourceUtil.getIdId(AppContextProvider.sAppContext, "text_toast_message", R.id.text_toast_message), s)
        remote.setImageViewResource(ResourceUtil.getIdId(AppContextProvider.sAppContext, "toast_image", R.id.toast_image), icon)
        // The icon type carries the RemoteViews and an empty text. The toast completes in the
        // clientBridge callback.
        request.session.clientBridge.showToast(ToastBean(TOAST_TYPE_ICON, remote, "")) {
            markToastDone()
        }
    }

    private fun showTextToast(s: String) {
        // The text type passes no views, only the formatted string.
        request.session.clientBridge.showToast(ToastBean(TOAST_TYPE_TEXT, null, s)) {
            markToastDone()
        }
    }
}
