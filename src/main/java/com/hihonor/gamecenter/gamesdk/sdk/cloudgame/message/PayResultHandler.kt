/*
 * Turns the cloud game service's reply to a payment flow into a call on an
 * IapClient.QuickPayCallback and reports the order outcome. onMessage parses the raw string, then
 * branches on the message state. A state-0 body is parsed twice: first into a PurchaseResultInfo,
 * then its embedded product string into a PurchaseProductInfo. Both objects go to onSuccess after
 * a success report carrying the order fields. Every failure path, including unparseable input and
 * unknown states, goes through handleFailure, so each failure is reported once before onFail is
 * called.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.CloudGameReporter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.bean.PurchaseProductInfo
import com.hihonor.iap.sdk.bean.PurchaseResultInfo

/**
 * 支付结果消息处理器类
 *
 * 该类实现了CloudMessageListener接口，用于处理支付结果。它将解析从云游戏服务传递过来的消息，
 * 并根据消息内容调用相应的支付回调方法。
 *
 * @param payCallback 支付回调接口，用于处理支付操作的结果。
 */
class PayResultHandler(private val payCallback: IapClient.QuickPayCallback ) : CloudMessageListener{

    /**
     * Tag used for every log line this handler writes.
     */
    private val logTag =  "LPFRMH"
    private val messageConverter = CloudGameMessageConverter()

    override fun onMessage(message: String) {
        SDKLog.d(logTag,"launchPayFlow result:$message")
        val cloudGameMessage: com.hihonor.gamecenter.cloudgame.data.CloudGameMessage? = messageConverter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            when(cloudGameMessage.state){
                //成功包
                0 -> {
                    val purchaseResultInfo = JsonUtil.parse(
                        cloudGameMessage.businessBody,
                        PurchaseResultInfo::class.java
                    )
                    SDKLog.d(logTag,"launchPayFlow success bean:$purchaseResultInfo")
                    // The product info is a JSON string nested inside the purchase result, so it
                    // needs its own parse.
                    val purchaseProductInfo= JsonUtil.parse(
                        purchaseResultInfo?.getPurchaseProductInfo(),
                        PurchaseProductInfo::class.java
                    )
                    purchaseProductInfo?.let {
                        // 专题上报，支付成功
                        CloudGameReporter.reportPayOrderFinish("0",purchaseProductInfo.orderId,purchaseProductInfo.isSandbox,purchaseProductInfo.price,purchaseProductInfo.payMoney,purchaseProductInfo.purchaseTime,purchaseResultInfo?.getPurchaseProductInfo()?:"")
                        payCallback.onSuccess(purchaseResultInfo, purchaseProductInfo)
                    }?: run {
                        SDKLog.d(logTag,"success purchaseProductInfo is null")
                        // A success packet whose product info cannot be parsed is turned into a
                        // failure, so the caller gets onFail with code 800010 instead of a partial
                        // success.
                        handleFailure(
                            ApiException(
                                800010,
                                "handle pay result : purchaseProductInfo is null"
                            )
                        )
                    }
                }
                //失败包
                1 -> {
                    SDKLog.d(logTag,"launchPayFlow fail ")
                    val apiException= JsonUtil.parse(cloudGameMessage.businessBody, ApiException::class.java)
                    if (apiException == null) {
                        // A failure packet with an unreadable body still produces an ApiException,
                        // using code 80012 with a fixed message.
                        handleFailure(ApiException(80012, "apiException is null "))
                    } else {
                        handleFailure(apiException)
                    }
                }
                else->{
                    //未知的状态
                    SDKLog.d(logTag,"launchPayFlow fail else businessType is error")
                    // An unknown state is reported with code 80012, the same code used for the
                    // parse failures.
                    handleFailure(ApiException(80012, "businessType is error "))
                }
            }
        } ?: run {
            handleFailure(ApiException(80012, "cloudGameMessage is null "))
        }
    }

    /**
     * The failure report carries only the error code and message; the order fields are sent as
     * empty strings, false and 0 because no order details are available here.
     */
    private fun handleFailure(apiException: ApiException) {
        CloudGameReporter.reportPayOrderFinish(apiException.errorCode.toString(),"",false,"","",0,"", msg = apiException.message)
        payCallback.onFail(apiException)
    }
}
