/*
 * Turns the cloud reply to one IAP request into a single onResponse call on the TaskApiCall it was
 * built with; every branch of onMessage makes exactly one such call. State 0 parses the body into
 * the result type that matches the message code. The result goes under "message_body_data" and is
 * reported with ApiException(0). State 1 parses the body as an ApiException and reports it with a
 * null bundle. An unparseable error body, an unknown state or an unparseable message is reported
 * as ApiException(80012) with a text naming the case. MessageDispatcher invokes it once and then
 * unregisters it under the request's key.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import android.os.Bundle
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.cloudgame.data.CloudMessageType
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.bean.ConsumeResult
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult
import com.hihonor.iap.sdk.bean.ProductInfoResult
import com.hihonor.iap.sdk.tasks.task.TaskApiCall

class IapResponseHandler(private val apiCall: TaskApiCall<*>) :
    CloudMessageListener {

    private val tag: String = "IAPRMH"

    private val converter = CloudGameMessageConverter()

    override fun onMessage(message: String) {
        SDKLog.d(tag, "IAPResponse result:$message")
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        if (cloudGameMessage != null) {
            when (cloudGameMessage.state) {
                0 -> {
                    SDKLog.d(tag, "IAPResponse success ")
                    val bundle = Bundle()
                    // An unlisted message code falls through with an empty bundle and is still
                    // reported as success.
                    when (cloudGameMessage.messageCode) {
                        CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code -> {
                            val businessBody = cloudGameMessage.businessBody
                            val consumeResult = JsonUtil.parse(
                                businessBody,
                                ConsumeResult::class.java
                            )
                            // The key matches the one IapProxyApi uses for its local environment
                            // check reply, so callers read results the same way either way.
                            bundle.putSerializable("message_body_data", consumeResult)
                        }

                        // Both the purchase record reply and the owned purchases reply are parsed
                        // into OwnedPurchasesResult.
                        CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code -> {
                            val businessBody = cloudGameMessage.businessBody
                            val ownedPurchasesResult = JsonUtil.parse(businessBody, OwnedPurchasesResult::class.java)
                            bundle.putSerializable("message_body_data", ownedPurchasesResult)

                        }

                        CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code -> {
                            val businessBody = cloudGameMessage.businessBody
                            val productInfoResult = JsonUtil.parse(businessBody, ProductInfoResult::class.java)
                            bundle.putSerializable("message_body_data", productInfoResult)
                        }

                        CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code -> {
                            val businessBody = cloudGameMessage.businessBody
                            val ownedPurchasesResult = JsonUtil.parse(
                                businessBody,
                                OwnedPurchasesResult::class.java
                            )
                            bundle.putSerializable("message_body_data", ownedPurchasesResult)
                        }

                        // The empty bundle is still reported as success below.
                        CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code -> {
                            // No result data is attached for this response.
                        }
                    }
                    apiCall.onResponse(apiCall.context,ApiException(0 ),bundle)
                }

                1 -> {
                    SDKLog.d(tag, "IAPResponse fail ")
                    val businessBody = cloudGameMessage.businessBody
                    // The cloud sends the error itself in the body, so its code and message reach
                    // the caller unchanged.
                    val apiException = JsonUtil.parse(businessBody, ApiException::class.java)
                    if(apiException != null){
                        apiCall.onResponse(apiCall.context,apiException,null)
                    }else{
                        // Code 80012 is used for every failure detected here, with only the
                        // message text telling them apart.
                        apiCall.onResponse(apiCall.context,ApiException(80012 ,"apiException is null"),null)
                    }
                }

                else -> {
                    SDKLog.d(tag, "state is error")
                    apiCall.onResponse(
                        apiCall.context,
                        ApiException(80012, "state is error"),
                        null
                    )
                }
            }
        } else {
            SDKLog.d(tag, "cloudGameMessage is null")
            apiCall.onResponse(
                apiCall.context,
                ApiException(80012, "cloudGameMessage is null"),
                null
            )
        }
    }

}
