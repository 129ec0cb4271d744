package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.fallback.core.dispatcher.InterceptorDispatcher
import com.hihonor.gamecenter.fallback.core.report.AnalyticsHolder
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager

/**
 * Joins the in-process core to the SDK at start: its messages go to the core's dispatcher, and
 * its analytics are set up.
 */
object FallbackManager {
    fun init() {
        FallbackApiManager.registerBinder("fallback_gcjoint_binder_key", object : GameBinderCaller.Stub() {
            override fun send(message: AidlMessage?, callback: AidlCallback?) {
                // A download's results (start, progress, end) are applied in the order the SDK sent them.
                val dispatcher = if (message?.messageType == "server_download_manager") InterceptorDispatcher.inOrder else InterceptorDispatcher.instance
                dispatcher.dispatch(message, callback)
            }
        })
        AnalyticsHolder.init()
    }
}
