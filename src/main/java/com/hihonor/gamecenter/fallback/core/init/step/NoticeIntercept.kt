/*
 * Handles the notice step, guarded by session.noticeFinished. If the flag is already set, it
 * continues immediately and reports a near-zero load time. Otherwise it requests a notice from the
 * resource manager and continues from the RequestListener callbacks. onFinish sets the flag
 * whether or not a dialog is needed.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

class NoticeIntercept(private val session: Session) : InitInterceptor(session) {

    @Throws(IOException::class)
    override fun intercept(chain: InterceptCallback?) {
        super.intercept(chain)
        SDKLog.i("sdkInit", "NIntercept finished:" + session.noticeFinished)
        val start = SystemClock.elapsedRealtime()
        // start was taken just above, so the time reported on this path is close to zero.
        if (session.noticeFinished) {
            chain?.proceed()
            session.reporter.reportLoadTime(
                "2",
                "6",
                (SystemClock.elapsedRealtime() - start),
                "0",
            )
            return
        }

        session.resourceManager.requestNotice(session, object : RequestListener {
            // Continues the chain without setting noticeFinished, and reports "1" where the other
            // paths report "0".
            override fun onStart() {
                SDKLog.i("sdkInit", "NIntercept finish")
                chain?.proceed()
                session.reporter.reportLoadTime(
                    "2",
                    "6",
                    (SystemClock.elapsedRealtime() - start),
                    "1",
                )
            }

            override fun onFinish(needed: Boolean) {
                SDKLog.i("sdkInit", "NIntercept need show dialog:$needed")
                // The flag is set before needed is checked, so a later run skips the request even
                // after a dialog was shown. When needed is true, this callback does not continue
                // the chain.
                session.noticeFinished = true
                if (!needed) {
                    chain?.proceed()
                    session.reporter.reportLoadTime(
                        "2",
                        "6",
                        (SystemClock.elapsedRealtime() - start),
                        "0",
                    )
                }
            }

            // noticeFinished stays false on error, so a later intercept on this session requests
            // the notice again.
            override fun onError(code: Int, errMsg: String?) {
                SDKLog.i("sdkInit", "NIntercept fail")
                chain?.proceed()
                session.reporter.reportLoadTime(
                    "2",
                    "6",
                    (SystemClock.elapsedRealtime() - start),
                    "0",
                    code,
                    errMsg,
                )
            }
        })
    }

    /**
     * Marks the session cancelled and reports init failure with the REMOVE_ACCOUNT code and
     * message.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "NIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }
}
