package com.hihonor.gamecenter.gamesdk.sdk.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import java.util.concurrent.CountDownLatch

/**
 * A handler that answers later through a callback. The request chain runs on a dispatcher worker
 * thread and needs its Response there, so [handle] waits for the callback.
 */
abstract class BaseHandler : RequestHandler {

    interface ResponseCallback {
        fun onResponse(response: Response)
    }

    abstract fun handle(request: Request, responseCallback: ResponseCallback)

    override fun handle(request: Request): Response {
        val done = CountDownLatch(1)
        var result: Response? = null
        handle(request, object : ResponseCallback {
            override fun onResponse(response: Response) {
                if (result == null) {
                    result = response
                    done.countDown()
                }
            }
        })
        done.await()
        return result!!
    }
}
