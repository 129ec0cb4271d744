/*
 * Ends the request chain by choosing a handler from the message type and returning that handler's
 * Response; it never calls proceed. Most types get a new handler object for each message, while
 * the kill and update types share the two handlers held as fields. Messages of any other type are
 * answered by DefaultSuccessHandler.
 */
package com.hihonor.gamecenter.gamesdk.sdk.interceptor

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.dispatcher.SdkServiceDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FcServiceConnection
import com.hihonor.gamecenter.gamesdk.sdk.handler.DefaultSuccessHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.PNAuthHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.ShowToastHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.StartActivityHandler
import com.hihonor.gamecenter.gamesdk.sdk.runonvisible.RunOnVisibleHandler
import com.hihonor.gamecenter.gamesdk.sdk.update.UpdateClientManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.fallback.UpdateClientManager as FallbackUpdates

/**
 * The last link: hands each client_* message to its handler; messages without one get the default
 * success answer.
 */
class DefaultInterceptor : Interceptor {

    /**
     * Schedules the kill through ActivityTracker and answers success at once, without waiting for
     * it.
     */
    private val killProcess = RequestHandler { request ->
        ActivityTracker.scheduleKill()
        Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("killing"))
    }

    /** The client's own update: on the link it came over (the core app's or the in-process core's). */
    private val updates = RequestHandler { request ->
        val fallback = (request.dispatcher as? SdkServiceDispatcher)?.clientConnection is FcServiceConnection
        // JumpMarketDetailBean always goes to UpdateClientManager, whatever the link. Bodies of
        // other types are ignored, yet the request is still answered with success.
        when (val body = MessageUtil.parseRequestBeanFromMessage<Parcelable>(request)) {
            is StartDownloadBean ->
                if (fallback) FallbackUpdates.handleDownloadState(body) else UpdateClientManager.handleDownloadState(body)
            is InstallPackageBean -> if (fallback) {
                FallbackUpdates.installDownloadedFile(body.filePath, body.isHonorService)
            } else {
                UpdateClientManager.installPackage(body.filePath, body.isHonorService)
            }
            is JumpMarketDetailBean -> UpdateClientManager.handleJumpMarketDetail(body)
        }
        // The reply text comes from CloudGameSettings.successMessage rather than a fixed string.
        Response(request, ApiException.SUCCESS_RESULT, MessageStringBean(CloudGameSettings.successMessage))
    }

    /**
     * Example: client_install_package_normal maps to updates, while a type such as client_unknown
     * falls to DefaultSuccessHandler.
     */
    private fun handlerFor(messageType: String): RequestHandler = when (messageType) {
        "client_start_dialog_activity" ->
            com.hihonor.gamecenter.gamesdk.sdk.startactivity.StartActivityHandler()
        "client_intent_start_activity" -> StartActivityHandler()
        "client_show_toast" -> ShowToastHandler()
        "client_run_on_visible" -> RunOnVisibleHandler()
        "client_get_p_n_auth" -> PNAuthHandler()
        "client_kill_process" -> killProcess
        "client_start_download", "client_install_package_normal", "client_app_market_detail_jump" -> updates
        else -> DefaultSuccessHandler()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.getRequest()!!
        // The handler runs on the calling thread, and its Response is returned as it is.
        return handlerFor(request.message.messageType).handle(request)
    }
}
