/*
 * Runs an init step that asks configStore for a debug error code when the session carries a
 * sandbox token, and fails init with that code. Without a token, or when that request fails, the
 * chain simply continues.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

class SbIntercept(private val session: Session) : InitInterceptor(session) {
    private fun requestSbConfig(callback: InterceptCallback?) {
        session.configStore.getDebugErrorCode(object : DataCallback<Int> {
            override fun onSuccess(sbCode: Int) {
                // A received code ends init instead of proceeding. For example, 307001 fails init
                // with code 307001 and the message mapped for "307001" below.
                session.initManager.onInitFailed(sbCode, getErrorMessage(sbCode.toString()))
            }

            override fun onError(code: Int, message: String) {
                callback?.proceed()
            }
        })
    }

    @Throws(IOException::class)
    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        // TextUtils.isEmpty treats a null token like an empty one, so both skip the request.
        if (!TextUtils.isEmpty(session.sandboxToken)) {
            requestSbConfig(callback)
        } else {
            callback?.proceed()
        }
    }

    override fun cancel() {
        SDKLog.i("sdkInit", "SBIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }

    /**
     * Maps a fixed set of code strings to fixed messages; any code not listed yields an empty
     * message.
     */
    fun getErrorMessage(code: String): String {
        var message: String
        when (code) {
            "10008" -> message = "网络未连接"
            "10011" -> message = "网络错误"
            "10009" -> message = "SDK加载失败"
            "10007" -> message = "初始化没有activity传入"
            "10021" -> message = "协议签署被拒绝"
            "202002" -> message = "用户尚未授权给应用"
            "307005" -> message = "公共接口返回错误"
            "307001" -> message = "Token无效"
            "307002" -> message = "Token过期"
            "307003" -> message = "登录状态无效"
            "307004" -> message = "未成年防沉迷时间"
            else -> message = ""
        }
        return message
    }
}
