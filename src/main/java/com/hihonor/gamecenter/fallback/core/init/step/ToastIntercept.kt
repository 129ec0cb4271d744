/*
 * Runs an init step that shows a toast described by session.toastBean and offers activity dialogs
 * through DialogBusiness. It then reports how long the step took before letting the chain
 * continue. When both a toast and an activity dialog are shown, the report and proceed are posted
 * 2 seconds later; in every other case they happen at once. The last reportLoadTime argument is
 * "1" when a toast bean exists and "0" when it is null.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.dialog.business.DialogBusiness
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.fallback.core.utils.ToastHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import java.io.IOException

/** 展示toast和活动弹窗  */
class ToastIntercept(private val session: Session) : InitInterceptor(session) {
    @Throws(IOException::class)
    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        // Elapsed time since boot is used, so the reported duration is not affected by wall clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()

        SDKLog.i("sdkInit", "TIntercept start")
        val toastShow = session.toastBean
        if (toastShow != null) {
            var isShowToast = false
            // 认证完成Toast
            if ("authentication_complete" == toastShow.flag) {
                ToastHelper.show(
                    ResourceUtil.getStringId(
                        AppContextProvider.sAppContext,
                        "game_sdk_honor_account_authentication_complete",
                        R.string.game_sdk_honor_account_authentication_complete
                    )
                )
                isShowToast = true
            } else if ("attend_activity_action" == toastShow.flag) { // 活动回调Toast
                val tips = toastShow.tips
                // An activity toast with null tips shows nothing and leaves isShowToast false.
                if (tips != null) {
                    ToastHelper.show(tips)
                    isShowToast = true
                }
            }
            // Activity dialogs are offered even when no toast was shown; the no-op listener means
            // their request callbacks are ignored here.
            val isShowActivities = DialogBusiness(NoOpDialogListener()).showActivities(session)
            if (isShowToast && isShowActivities) {
                // toast和活动弹窗都展示时延迟2秒再继续
                TaskExecutor.postDelayed({ reportAndProceed(startTime, callback) }, 2000L)
            } else {
                // Reached when at most one of toast and activity dialogs was shown, including a
                // toast bean with an unknown flag.
                session.reporter.reportLoadTime(
                    "2",
                    "16",
                    SystemClock.elapsedRealtime() - startTime,
                    "1"
                )
                callback?.proceed()
            }
            SDKLog.i(
                "sdkInit",
                "TIntercept delay isShowToast =$isShowToast isShowActivities =$isShowActivities"
            )
        } else {
            SDKLog.i("sdkInit", "TIntercept toastShow is null delay 0s")
            session.reporter.reportLoadTime(
                "2",
                "16",
                SystemClock.elapsedRealtime() - startTime,
                "0"
            )
            callback?.proceed()
        }
    }

    /**
     * Measures from the same startTime, so after the 2000 ms delay the reported time is at least
     * about 2000 ms.
     */
    private fun reportAndProceed(startTime: Long, callback: InterceptCallback?) {
        session.reporter.reportLoadTime(
            "2",
            "16",
            SystemClock.elapsedRealtime() - startTime,
            "1"
        )
        callback?.proceed()
    }

    /**
     * Cancelling marks the session cancelled and ends init with REMOVE_ACCOUNT.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "TIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
