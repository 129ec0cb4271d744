/*
 * Runs the real-name authentication step of SDK initialization. canShowAuth first checks the cloud
 * auth mode and the child flag. The step is also skipped when isFirstInit is false and
 * resolveName() is non-empty. Otherwise it asks the resource manager for auth, and the
 * RequestListener callbacks continue the chain. On each path that continues, they record
 * authDuration, clear isFirstInit and report load time.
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

class AuthIntercept(private val session: Session) : InitInterceptor(session) {

    /**
     * Returns false only when cloudRealNameAuthMode is 1 and session.isChild is true. Modes 0 and
     * 2, and any other value, give true; for example, mode 1 with a non-child session gives true.
     */
    private fun canShowAuth(): Boolean {
        SDKLog.i("sdkInit", "cloud auth mode:" + session.cloudRealNameAuthMode + ",child:" + session.isChild)
        when (session.cloudRealNameAuthMode) {
            0 -> {
                return true
            }
            1 -> {
                return !session.isChild
            }
            2 -> {
                return true
            }
        }

        return true
    }

    @Throws(IOException::class)
    override fun intercept(chain: InterceptCallback?) {
        super.intercept(chain)
        SDKLog.i("sdkInit", "AIntercept start")
        // Taken before the request, so authDuration and the reported time cover the whole wait,
        // including any time spent in onStart or onFinish.
        val start = SystemClock.elapsedRealtime()
        if (!canShowAuth()) {
            SDKLog.i("sdkInit", "AIntercept cannot show")
            chain?.proceed()
            return
        }
        //第一次初始化
        if (!session.isFirstInit && session.resolveName().isNotEmpty()) {
            // Reached when a name already resolves and this is not the first init, so the auth
            // request is skipped.
            SDKLog.i("sdkInit", "AIntercept first init:${session.isFirstInit}")
            chain?.proceed()
            return
        }
        session.resourceManager.requestAuth(session, object : RequestListener {
            override fun onStart() {
                SDKLog.i("sdkInit", "AIntercept finish")
                // Integer division gives whole seconds, so 2500 ms is stored as 2.
                session.authDuration = (SystemClock.elapsedRealtime() - start) / 1000
                chain?.proceed()
                // isFirstInit is cleared only after proceed() returns. The report on this path
                // passes "1", where onFinish and onError pass "0".
                session.isFirstInit = false
                session.reporter.reportLoadTime(
                    "2",
                    "9",
                    SystemClock.elapsedRealtime() - start,
                    "1",
                )
            }

            // When needed is true nothing happens here, so this callback neither continues the
            // chain nor changes isFirstInit.
            override fun onFinish(needed: Boolean) {
                SDKLog.i("sdkInit", "AIntercept need show:$needed")
                if (!needed) {
                    session.authDuration = (SystemClock.elapsedRealtime() - start) / 1000
                    chain?.proceed()
                    session.isFirstInit = false
                    session.reporter.reportLoadTime(
                        "2",
                        "9",
                        SystemClock.elapsedRealtime() - start,
                        "0",
                    )
                }
            }

            // A failed auth request still lets init continue; the code and message are added to
            // the load-time report.
            override fun onError(code: Int, errMsg: String?) {
                SDKLog.i("sdkInit", "AIntercept fail,code:$code,message:$errMsg")
                session.authDuration = (SystemClock.elapsedRealtime() - start) / 1000
                chain?.proceed()
                session.isFirstInit = false
                session.reporter.reportLoadTime(
                    "2",
                    "9",
                    SystemClock.elapsedRealtime() - start,
                    "0",
                    code,
                    errMsg,
                )
            }
        })
    }
    /**
     * Marks the session cancelled and reports init failure to initManager with the REMOVE_ACCOUNT
     * code and message.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "AIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }
}
