/*
 * Intercepts client_disconnect messages from the core and acts on the GameServiceConnection given
 * at construction. Every other message continues down the chain untouched.
 */
package com.hihonor.gamecenter.gamesdk.sdk.interceptor

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DisconnectBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection

/**
 * Answers the core's client_disconnect on the connection it came over; passes everything else on.
 */
class ConnectionInterceptor(private val connection: GameServiceConnection) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.getRequest()!!
        if (request.message.messageType != "client_disconnect") {
            return chain.proceed(request)
        }
        val bean = MessageUtil.parseRequestBeanFromMessage<DisconnectBean>(request)
        // A true timeout flag routes to onServiceTimeout. A false flag, or a body that fails to
        // parse to null, disconnects.
        if (bean?.timeout == true) {
            connection.onServiceTimeout()
        } else {
            connection.disconnect()
        }
        // Answers success without proceeding, so later links never see the disconnect message.
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("disconnected"))
    }
}
