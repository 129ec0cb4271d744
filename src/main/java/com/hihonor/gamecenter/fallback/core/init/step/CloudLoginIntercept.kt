/*
 * Chooses between refreshing a stored login and a fresh login during init, and records the choice
 * in session.loginMode. When resolveName() is non-empty it sets mode 2, reloads the config and
 * then fetches login host data. A successful fetch is saved, applied and continued. A failed
 * reload or fetch drops the mode to 1. Codes 7008 and 7009 instead go to the account store and
 * stop the chain here. When no name resolves, it sets mode 1 and continues at once.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.account.LoginDataStore
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.config.FallbackCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

class CloudLoginIntercept(private val session: Session) : InitInterceptor(session) {

    /**
     * Set at the start of each intercept; requestLoginHost measures its reported load time from
     * this value.
     */
    var startTime = 0L
        private set

    @Throws(IOException::class)
    override fun intercept(chain: InterceptCallback?) {
        super.intercept(chain)
        startTime = SystemClock.elapsedRealtime()
        SDKLog.i("sdkInit", "CLIntercept start")
        // The resource manager is reset only when the welcome step has not finished and the
        // channel is not primary.
        if (!session.welcomeHasFinished && !session.isPrimaryChannel()) {
            session.resourceManager.reset()
        }
        if (session.resolveName().isNotEmpty()) {
            SDKLog.i("sdkInit", "CLIntercept refresh")
            session.loginMode = 2
            session.configLoader.reload(object : FallbackCallback {
                override fun onComplete() {
                    requestLoginHost(chain,this)
                }

                // When the reload fails, state is reset and mode 1 is set, so later steps treat
                // this as a fresh login.
                override fun onError(code: Int, message: String?) {
                    session.resetState()
                    session.loginMode = 1
                    chain?.proceed()
                }
            })
        } else {
            SDKLog.i("sdkInit", "CLIntercept login")
            session.loginMode = 1
            chain?.proceed()
        }
    }

    /**
     * Saves and applies the fetched login host, and takes over handling of error codes 7008 and
     * 7009.
     */
    private var account = LoginDataStore(session)
    private fun requestLoginHost(chain: InterceptCallback?, callback: FallbackCallback) {
        session.configStore.getLoginHostData(object : DataCallback<GetLoginHostBean> {
            override fun onSuccess(t: GetLoginHostBean) {
                session.loginMode = 2
                SDKLog.i("sdkInit", "CLIntercept request success")
                val bean = t.data
                session.loginSource = 2
                session.reporter.reportLoginSuccess(3)
                session.reporter.reportLoadTime(
                    "2",
                    "7",
                    (SystemClock.elapsedRealtime() - startTime),
                    "0"
                )
                // The host is saved before it is applied, and both happen before the chain
                // continues.
                account.saveLoginHost(bean)
                account.applyLoginHost()
                chain?.proceed()
            }

            override fun onError(code: Int, errMsg: String) {
                SDKLog.i("sdkInit", "CLIntercept refresh fail")
                session.reporter.reportLoginFail(3, code, errMsg)
                // Codes 7001 to 7003 reset state and then fall through to mode 1. Any other code
                // keeps state but still sets mode 1 and proceeds; for example, code 500 proceeds
                // with no reset.
                when (code) {
                    7001, 7002, 7003 -> {
                        session.resetState()
                    }

                    // The account store handles these codes; the chain is not continued here.
                    7008, 7009 -> {
                        session.resourceManager.clear()
                        account.handleLoginError(code)
                        return
                    }
                }
                session.loginMode = 1
                chain?.proceed()
            }
        })
    }
    /**
     * Marks the session cancelled and reports init failure with the REMOVE_ACCOUNT code and
     * message.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "CLIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }
}
