/*
 * Converts the cloud game service's reply to a jump-to-community request into a single onSuccess
 * or onFailure call on an APICallback. onMessage parses the raw string, then branches on the
 * message state. A state-0 body is read as a JumpCommunityResultBean, and a state-1 body is read
 * as an ApiException whose code is passed through. Any unparseable message, unparseable body or
 * unknown state collapses to NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY. Nothing is reported or stored;
 * the handler only logs and calls back.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpCommunityResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

/**
 * 跳转社区消息处理器类
 *
 * 该类实现了CloudMessageListener接口，用于处理跳转社区操作的结果。
 * 它将解析从云游戏服务传递过来的消息，并根据消息内容调用相应的回调方法。
 *
 * @param callback 跳转社区操作结果的回调接口。
 */
class JumpCommunityHandler(private val callback: APICallback )  : CloudMessageListener{

    private val messageConverter = CloudGameMessageConverter()

    /**
     * Exactly one callback method is called on every path through this method.
     */
    override fun onMessage(message: String) {
        val cloudGameMessage: com.hihonor.gamecenter.cloudgame.data.CloudGameMessage? = messageConverter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            when(cloudGameMessage.state){
                //成功包
                0 -> {
                    SDKLog.d("ProxyApi","jump to community success result:$message")
                    val bean = JsonUtil.parse(
                        cloudGameMessage.businessBody,
                        JumpCommunityResultBean::class.java
                    )
                    SDKLog.d("ProxyApi","jump to community result bean:$bean")
                    bean?.let { resultBean ->
                        if (resultBean.errorCode == 0) {
                            // The success text is fixed and does not include anything from the
                            // body.
                            callback.onSuccess("jump to community success")
                            SDKLog.d("ProxyApi","jump to community success")
                        }else if (resultBean.errorCode == ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code) {
                            SDKLog.d("ProxyApi","community not configured")
                            // NO_GAME_COMMUNITY_CONFIGURED is the only nonzero bean code passed
                            // through with its own message; any other nonzero code falls to the
                            // branch below.
                            callback.onFailure(ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code, ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.message)
                        }else {
                            // Any other nonzero bean code, for example 5, is reported as
                            // NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY, which discards the original
                            // code.
                            callback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code, ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message)
                        }
                    }?:run {
                        callback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code, ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message)
                    }
                }
                //失败包
                1 -> {
                    SDKLog.d("ProxyApi","jump to community failure result:$message")
                    val apiException= JsonUtil.parse(cloudGameMessage.businessBody,ApiException::class.java)
                    SDKLog.d("ProxyApi","jump to community bean:$apiException")
                    apiException?.let {
                        // Unlike state-0 errors, a state-1 packet keeps the service's own error
                        // code and message.
                        callback.onFailure(apiException.errorCode, apiException.message)
                    }?: run {
                        callback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code, ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message)
                    }
                }
                else -> {
                    // An unknown state gets the same generic result as a parse failure.
                    callback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code, ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message)
                }
            }
        }?: run {
            callback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code, ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message)
        }

    }
}
