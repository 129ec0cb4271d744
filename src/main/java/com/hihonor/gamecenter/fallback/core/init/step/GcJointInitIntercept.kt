/*
 * Initializes GCJointSdk as one init step. runCatching catches any exception thrown by
 * initialize() and only logs its message. The chain proceeds either way, so a failure in that SDK
 * never stops init. cancel marks the session cancelled and reports a REMOVE_ACCOUNT failure.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk
import java.io.IOException

class GcJointInitIntercept(private val session: Session) : InitInterceptor(session) {

    @Throws(IOException::class)
    override fun intercept(chain: InterceptCallback?) {
        super.intercept(chain)
        SDKLog.i("sdkInit", "GIntercept start")
        runCatching {
            GCJointSdk.initialize()
        }.onSuccess {
            SDKLog.i("sdkInit", "GIntercept end")
        }.onFailure {
            SDKLog.i("sdkInit", "GIntercept failure -> " + it.message)
        }
        // Called outside runCatching, so it runs on both success and failure.
        chain?.proceed()
    }
    override fun cancel() {
        SDKLog.i("sdkInit", "GIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }
}
