/*
 * Loads the config for sessions not in mode 2. CloudLoginIntercept only proceeds with loginMode
 * still 2 after both its config reload and its login host fetch succeed. Its reload-failure path
 * and other error paths set mode 1 before proceeding, so those sessions load the config here.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.config.FallbackCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

/**
 * Loads the config unless the mode is 2; the chain continues whether loading succeeds or fails.
 */
class ModeIntercept(private val session: Session) : InitInterceptor(session) {

    @Throws(IOException::class)
    override fun intercept(chain: InterceptCallback?) {
        super.intercept(chain)
        SDKLog.i("sdkInit", "CIntercept mode:" + session.loginMode)
        if (session.loginMode == 2) {
            chain?.proceed()
            return
        }

        // Both callbacks only call proceed(); on error, the code and message are dropped.
        session.configLoader.load(object : FallbackCallback {
            override fun onComplete() {
                chain?.proceed()
            }

            override fun onError(code: Int, message: String?) {
                chain?.proceed()

            }

        })
    }
    /**
     * Marks the session cancelled and reports init failure with the REMOVE_ACCOUNT code and
     * message.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "CIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }
}
