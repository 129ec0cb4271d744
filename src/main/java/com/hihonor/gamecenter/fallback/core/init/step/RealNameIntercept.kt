/*
 * Runs the init step that asks RealNameVerifier whether real-name verification is needed, then
 * acts on the answer. intercept creates a new verifier, keeps it in realNameVerifier and calls
 * verify with a listener; onRequired and onNotRequired both dismiss the real-name UI first. When
 * verification is required, the chain either proceeds at once or runs verifyCallback on the main
 * thread, failing init with the verifier's own code and message on failure. When it is not
 * required, the chain proceeds only if the session resolves both a name and an openId. cancel
 * marks the session cancelled, fails init and disposes the current verifier.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.realname.RealNameCallback
import com.hihonor.gamecenter.fallback.core.realname.RealNameListener
import com.hihonor.gamecenter.fallback.core.realname.RealNameVerifier
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 查询是否需要实名/获取实名token的流程
 */
class RealNameIntercept(private val session: Session) : InitInterceptor(session) {

    /**
     * Replaced on each intercept, read through getRealNameVerifier inside the main-thread task and
     * disposed by cancel.
     */
    private var realNameVerifier: RealNameVerifier? = null

    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        // Start of every load-time report below; the fourth report argument is "1" on the required
        // path and "0" on the not-required path.
        val startTime = SystemClock.elapsedRealtime()
        SDKLog.i("sdkInit", "RNIntercept start")
        realNameVerifier = RealNameVerifier(session)
        realNameVerifier?.verify(object : RealNameListener {
            override fun onRequired() {
                SDKLog.i("sdkInit", "RNIntercept required")
                session.resourceManager.dismissRealName()
                // A cloudRealNameAuthMode of 1 proceeds at once, skipping verifyCallback, and reports no load
                // time.
                if (session.cloudRealNameAuthMode == 1) {
                    callback?.proceed()
                } else {
                    TaskExecutor.runOnMain {
                        // The verifier is read again when the task runs rather than captured, so
                        // it is whatever realNameVerifier holds then; if that is null,
                        // verifyCallback is skipped with neither proceed nor failure.
                        getRealNameVerifier()?.verifyCallback(object : RealNameCallback {
                            override fun onFinish() {
                                SDKLog.i("sdkInit", "RNIntercept required,finish")
                                // On this path the load time is reported before proceed, the
                                // reverse of the order in the privacy step.
                                session.reporter.reportLoadTime(
                                    "2",
                                    "8",
                                    SystemClock.elapsedRealtime() - startTime,
                                    "1"
                                )
                                callback?.proceed()
                            }

                            override fun onFailed(code: Int, message: String) {
                                SDKLog.i("sdkInit", "RNIntercept required,code:$code,message:$message")
                                // Init fails with the code and message the verifier passed, but
                                // the report always uses REAL_NAME_INIT_CANCEL and a fixed message
                                // whatever that code was.
                                session.initManager.onInitFailed(code, message)
                                session.reporter.reportLoadTime(
                                    "2",
                                    "8",
                                    SystemClock.elapsedRealtime() - startTime,
                                    "1",
                                    ErrorCode.REAL_NAME_INIT_CANCEL.code,
                                    "realName fail"
                                )
                            }
                        })
                    }
                }
            }

            override fun onNotRequired() {
                SDKLog.i("sdkInit", "RNIntercept not required")
                session.resourceManager.dismissRealName()
                // TextUtils.isEmpty treats null and empty alike, so a missing name or a missing
                // openId both lead to the SDK_TOKEN_LOGIN_INVALID failure below.
                if (!TextUtils.isEmpty(session.resolveName()) && !TextUtils.isEmpty(session.resolveOpenId())) {
                    SDKLog.i("sdkInit", "RNIntercept not required,success")
                    session.reporter.reportLoadTime(
                        "2",
                        "8",
                        SystemClock.elapsedRealtime() - startTime,
                        "0"
                    )
                    callback?.proceed()
                } else {
                    SDKLog.i(
                        "sdkInit",
                        "RNIntercept not required,code:${ErrorCode.SDK_TOKEN_LOGIN_INVALID.code}," +
                            "message:${ErrorCode.SDK_TOKEN_LOGIN_INVALID.message}]"
                    )
                    session.initManager.onInitFailed(ErrorCode.SDK_TOKEN_LOGIN_INVALID.code, ErrorCode.SDK_TOKEN_LOGIN_INVALID.message)
                    session.reporter.reportLoadTime(
                        "2",
                        "8",
                        SystemClock.elapsedRealtime() - startTime,
                        "0",
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.code,
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.message
                    )
                }
            }
        })
    }

    /**
     * Init is failed with REMOVE_ACCOUNT before the verifier is disposed; dispose is skipped when
     * intercept has never run.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "RNIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
        realNameVerifier?.dispose()
    }

    /**
     * Returns null until intercept has created a verifier.
     */
    fun getRealNameVerifier(): RealNameVerifier? {
        return realNameVerifier
    }
}
