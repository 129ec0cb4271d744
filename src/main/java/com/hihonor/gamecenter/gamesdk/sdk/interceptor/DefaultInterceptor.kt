package com.hihonor.gamecenter.gamesdk.sdk.interceptor

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.handler.DefaultSuccessHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.PNAuthHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.ShowToastHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.StartActivityHandler
import com.hihonor.gamecenter.gamesdk.sdk.runonvisible.RunOnVisibleHandler

/**
 * The last link: hands each client_* message to its handler; messages without one get the default
 * success answer.
 */
class DefaultInterceptor : Interceptor {

    private val killProcess = RequestHandler { request ->
        ActivityTracker.scheduleKill()
        Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("killing"))
    }

    private fun handlerFor(messageType: String): RequestHandler = when (messageType) {
        "client_start_dialog_activity" ->
            com.hihonor.gamecenter.gamesdk.sdk.startactivity.StartActivityHandler()
        "client_intent_start_activity" -> StartActivityHandler()
        "client_show_toast" -> ShowToastHandler()
        "client_run_on_visible" -> RunOnVisibleHandler()
        "client_get_p_n_auth" -> PNAuthHandler()
        "client_kill_process" -> killProcess
        else -> DefaultSuccessHandler()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.getRequest()!!
        return handlerFor(request.message.messageType).handle(request)
    }
}
