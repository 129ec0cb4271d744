/*
 * Answers a request with a success response carrying true. It does so only when ActivityDispatcher
 * runs the block on an activity, so the callback is deferred until then rather than fired from
 * handle itself.
 */
package com.hihonor.gamecenter.gamesdk.sdk.runonvisible

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.handler.BaseHandler

class RunOnVisibleHandler : BaseHandler() {

    override fun handle(request: Request, callback: BaseHandler.ResponseCallback) {
        ActivityDispatcher.instance.runOnActivity {
            val response = Response(
                request, ApiException.SUCCESS_RESULT,
                MessageBooleanBean(true)
            )
            callback.onResponse(response)
        }
    }
}
