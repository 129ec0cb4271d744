/*
 * Runs the init step that waits for the privacy manager to report whether the privacy terms need
 * the user's attention. intercept records an elapsed-realtime start and registers a
 * PrivacyUpdateCallback; nothing more happens until the manager calls one of its methods.
 * onUserUpdate shows an update dialog on the main thread. Agree or updated marks the session as
 * agreed, resets privacy state and proceeds, while disagree fails init with PROTOCOL_INIT_FAILED.
 * The two device callbacks proceed directly. Every outcome reports a load time measured from that
 * start, and cancel dismisses the privacy dialog and fails init with REMOVE_ACCOUNT.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyCallback
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyDialogListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 隐私合规更变的流程
 */
class PrivacyUpdateIntercept(private val session: Session) : InitInterceptor(session) {

    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        SDKLog.i("sdkInit", "PUIntercept start")
        // 上报相关监听
        val startTime = SystemClock.elapsedRealtime()
        session.privacyManager.registerCallback(
            PrivacyUpdateCallback(
                callback,
                startTime
            )
        )
    }

    override fun cancel() {
        SDKLog.i("sdkInit", "PUIntercept cancel")
        // Marks the session cancelled before dismissing the privacy dialog and failing init with
        // REMOVE_ACCOUNT.
        session.cancelled = true
        session.resourceManager.dismissPrivacy()
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }

    /**
     * 隐私更变相关的监听
     */
    @Suppress("LongMethod")
    inner class PrivacyUpdateCallback(
        private val callback: InterceptCallback?,
        private val startTime: Long
    ) :
        PrivacyCallback {
        override fun onUserUpdate(openId: String?, sign: String?) {
            SDKLog.i("sdkInit", "PUIntercept user update")
            // The dialog is shown from a main-thread task; openId and sign are passed through
            // unchanged and may be null.
            TaskExecutor.runOnMain {
                session.resourceManager.showUpdateDialog(
                    openId,
                    sign,
                    object : PrivacyDialogListener {
                        // privacyAgreed is set and the click is reported before proceed, so the
                        // next step already sees the agreed state; the load time is reported only
                        // after proceed returns.
                        override fun onAgree() {
                            // 用户选择阅读并同意《隐私声明》
                            session.privacyAgreed = true
                            session.reporter.reportClickChoice(true, true)
                            SDKLog.i("sdkInit", "PUIntercept reshow dialog onAgree")
                            session.privacyManager.resetPrivacy()
                            callback?.proceed()
                            session.reporter.reportLoadTime(
                                "2",
                                "2",
                                SystemClock.elapsedRealtime() - startTime
                            )
                        }

                        // Handled exactly like onAgree: the terms count as accepted, privacy state
                        // is reset and the chain proceeds.
                        override fun onUpdated() {
                            session.privacyAgreed = true
                            session.reporter.reportClickChoice(true, true)
                            SDKLog.i("sdkInit", "PUIntercept show dialog has updated")
                            session.privacyManager.resetPrivacy()
                            callback?.proceed()
                            session.reporter.reportLoadTime(
                                "2",
                                "2",
                                SystemClock.elapsedRealtime() - startTime
                            )
                        }

                        override fun onDisagree(type: Int) {
                            SDKLog.i("sdkInit", "PUIntercept reshow dialog")
                            // Only type 1 reports a click choice, with the decline flag; any other
                            // type still fails init and reports a load time but records no click.
                            if (type == 1) {
                                session.reporter.reportClickChoice(true, false)
                            }
                            // The chain is not resumed on this path: init fails with
                            // PROTOCOL_INIT_FAILED and a fixed message, and the same code and
                            // message go into the load-time report.
                            session.initManager.onInitFailed(
                                ErrorCode.PROTOCOL_INIT_FAILED.code,
                                "queryOpenIdSign is onDisagree"
                            )
                            session.reporter.reportLoadTime(
                                "2",
                                "2",
                                SystemClock.elapsedRealtime() - startTime,
                                null,
                                ErrorCode.PROTOCOL_INIT_FAILED.code,
                                "queryOpenIdSign is onDisagree"
                            )
                        }
                    }
                )
            }
        }

        /**
         * Proceeds without setting privacyAgreed and without resetting the privacy state, unlike the
         * dialog paths.
         */
        override fun onDeviceFinished() {
            SDKLog.i("sdkInit", "PUIntercept device finish")
            callback?.proceed()
            session.reporter.reportLoadTime(
                "2",
                "2",
                SystemClock.elapsedRealtime() - startTime
            )
        }

        override fun onDeviceNotAgreed() {
            SDKLog.i("sdkInit", "PUIntercept device no agreed")
            // Here proceed runs before resetPrivacy, and privacyAgreed is left unchanged as in
            // onDeviceFinished.
            callback?.proceed()
            session.privacyManager.resetPrivacy()
            session.reporter.reportLoadTime(
                "2",
                "2",
                SystemClock.elapsedRealtime() - startTime
            )
        }
    }
}
