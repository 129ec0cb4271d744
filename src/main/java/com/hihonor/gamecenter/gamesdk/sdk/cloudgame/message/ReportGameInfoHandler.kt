/*
 * Turns the cloud reply to a game info report into exactly one APICallback call. On state 0 the
 * body is parsed as a MessageStringBean and its message goes to onSuccess. On state 1 the body is
 * parsed as an ApiException and its code and message go to onFailure. A body that does not parse,
 * any other state and an unparseable message all end in onFailure(-1, "").
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

class ReportGameInfoHandler(private val apiCallback: APICallback) : CloudMessageListener {
    private val converter = CloudGameMessageConverter()

    override fun onMessage(message: String) {
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        if (cloudGameMessage != null) {
            when (cloudGameMessage.state) {
                0 -> {
                    SDKLog.d(
                        "ProxyApi",
                        "reportGameInfo success result:$message"
                    )
                    val businessBody = cloudGameMessage.businessBody
                    val bean = JsonUtil.parse(
                        businessBody,
                        MessageStringBean::class.java
                    )
                    SDKLog.d(
                        "ProxyApi",
                        "reportGameInfo result bean:$bean"
                    )
                    if (bean != null) {
                        apiCallback.onSuccess(bean.message)
                    } else {
                        // A success state with an unreadable body is still reported as failure.
                        apiCallback.onFailure(-1, "")
                    }
                }

                1 -> {
                    SDKLog.d(
                        "ProxyApi",
                        "reportGameInfo failure result:$message"
                    )
                    val businessBody = cloudGameMessage.businessBody
                    // This ApiException comes from the game SDK's common framework, not the IAP
                    // library used by IapResponseHandler.
                    val bean = JsonUtil.parse(businessBody, ApiException::class.java)
                    SDKLog.d(
                        "ProxyApi",
                        "reportGameInfo bean:$bean"
                    )
                    if (bean != null) {
                        apiCallback.onFailure(bean.errorCode, bean.message)
                    } else {
                        // -1 with an empty message is the only failure this handler creates
                        // itself.
                        apiCallback.onFailure(-1, "")
                    }
                }
                else -> {
                    apiCallback.onFailure(-1, "")
                }
            }

        } else {
            apiCallback.onFailure(-1, "")
        }
    }
}
