/*
 * Answers any request at once with the success result and the message from CloudGameSettings,
 * ignoring the request body.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings

/**
 * Success message Handlers
 */
class DefaultSuccessHandler : RequestHandler {
    private val tag = DefaultSuccessHandler::class.java.simpleName

    override fun handle(request: Request): Response {
        // successMessage is read on each call, so every response carries the current setting.
        return Response(
            request,
            ApiException.SUCCESS_RESULT,
            MessageStringBean(CloudGameSettings.successMessage)
        )
    }
}
