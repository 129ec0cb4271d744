/*
 * Adds cloud-game context to analytics events and hands them to FallbackApiManager.reportData with
 * the application context. Each public report method builds an ordered string map of its own
 * fields and passes it, with a fixed event id, through reportEvent. reportEvent stamps the shared
 * game type, source and report-source fields onto that map. The source is object-level state set
 * by setCloudGameSource and read on every report, so it should be set before the first event that
 * needs it.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq

internal object CloudGameReporter {

    /**
     * This stays empty until setCloudGameSource runs, and whatever it holds at report time goes
     * into cloudgame_source.
     */
    private var cloudGameSource = ""

    private val TAG = "CloudGame_ReportManage"

    fun setCloudGameSource(source: String) {
        cloudGameSource = source
    }

    /**
     * 上报云游戏相关事件
     *
     * @param eventId     埋点事件id
     * @param eventMap    埋点内容
     * @param isFallback  埋点备份开关，默认为true
     */
    fun reportEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = linkedMapOf(),
        isFallback: Boolean = true
    ) {
        // These writes change the caller's map and overwrite any same-named keys it already held;
        // with the default argument, a new empty map is created on each call.
        eventMap["game_type"] = "cloud"
        eventMap["cloudgame_source"] = cloudGameSource
        eventMap["report_source"] = "sdk_cloud_game"
        FallbackApiManager.reportData(
            AppContextProvider.sAppContext,
            EventBean(eventId, eventMap, isFallback)
        )
    }

    /**
     * 上报默认事件
     */
    fun reportDefaultEvent() {
        // The map is empty, so the event carries only the three fields that reportEvent adds.
        reportEvent("8812003107", linkedMapOf())
    }

    /**
     * 上报耗时与错误码
     *
     * @param time      耗时
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    fun reportCostAndError(time: Long, errorCode: Int = 0, msg: String? = null) {
        val map = linkedMapOf<String, String>()
        // Keys keep insertion order in the LinkedHashMap, and msg is left out entirely when it is
        // null or empty rather than sent blank.
        with(map) {
            set("time_consuming", time.toString())
            set("error_code", errorCode.toString())
            if (!msg.isNullOrEmpty()) {
                set("msg", msg)
            }
        }
        // Passing true explicitly matches the default for the fallback flag.
        reportEvent("8812003131", map, true)
    }

    /**
     * 消息上报
     *
     * @param messageCode  消息码
     * @param businessType 业务类别
     * @param messageId    消息唯一编号
     * @param type         消息类型
     */
    fun reportMessage(messageCode: Int, businessType: String, messageId: String, type: String) {
        val map = linkedMapOf<String, String>()
        with(map) {
            set("message_code", messageCode.toString())
            set("business_type", businessType)
            set("message_id", messageId)
            set("type", type)
        }
        reportEvent("8812000042", map)
    }

    /**
     * 上报MMS返回的错误
     *
     * @param errCode  错误码
     * @param msg      错误信息
     */
    fun reportMmsError(errCode: Int, msg: String?) {
        val map = linkedMapOf<String, String>()
        with(map) {
            set("error_code", errCode.toString())
            // The same null-or-empty rule for msg applies here as in reportCostAndError.
            if (!msg.isNullOrEmpty()) {
                set("msg", msg)
            }
            set(
                "mms_app_version_code",
                getAccountAppVersionCode(AppContextProvider.sAppContext).toString()
            )
        }
        reportEvent("8812000038", map)
    }

    /**
     * 获取账号应用的安装版本号，未安装时返回0
     */
    private fun getAccountAppVersionCode(context: Context) =
        (ApkInstaller.getPackageInfo(
            context,
            "com.hihonor.id"
        )?.versionCode
            ?: 0)

    /**
     * 上报支付拉起订单状态
     * @param errCode           错误码
     * @param req               ProductOrderIntentReq 请求参数
     * @param reqWthPrice       ProductOrderIntentWithPriceReq 请求参数
     */
    fun reportPaymentPullUp(errCode: String, req: String? = "", reqWthPrice: String? = "") {
        val map = linkedMapOf<String, String>()
        // error_code is set before any parsing, so the event still carries it if both JSON strings
        // are empty or fail to parse.
        map["error_code"] = errCode
        // Any exception from parsing or reading fields is caught and logged, and the event is
        // still sent with whatever fields were already added.
        runCatching {
            if (!req.isNullOrEmpty()) {
                // A null parse result skips this block without logging anything.
                JsonUtil.parse(req, ProductOrderIntentReq::class.java)?.let { orderReq ->
                    map["productType"] =
                        orderReq.productType.toString()
                    if (!orderReq.productId.isNullOrEmpty()) {
                        map["productId"] = orderReq.productId
                    }
                    if (!orderReq.bizOrderNo.isNullOrEmpty()) {
                        map["bizOrderNo"] = orderReq.bizOrderNo
                    }
                    if (!orderReq.developerPayload.isNullOrEmpty()) {
                        map["developerPayload"] =
                            orderReq.developerPayload
                    }
                    map["needSandboxTest"] =
                        orderReq.needSandboxTest.toString()
                }
            }
            // When both strings are given, this block runs second, so its productType, productId,
            // bizOrderNo, developerPayload and needSandboxTest replace the values taken from req.
            if (!reqWthPrice.isNullOrEmpty()) {
                JsonUtil.parse(reqWthPrice, ProductOrderIntentWithPriceReq::class.java)
                    ?.let { reqWthPriceReq ->
                        map["productType"] =
                            reqWthPriceReq.productType.toString()
                        if (!reqWthPriceReq.productId.isNullOrEmpty()) {
                            map["productId"] =
                                reqWthPriceReq.productId
                        }
                        if (!reqWthPriceReq.currency.isNullOrEmpty()) {
                            map["currency"] = reqWthPriceReq.currency
                        }
                        // Once a parse succeeds, price and needSandboxTest are always written,
                        // while the string fields are added only when they are non-empty.
                        map["price"] = reqWthPriceReq.price.toString()
                        if (!reqWthPriceReq.productName.isNullOrEmpty()) {
                            map["productName"] =
                                reqWthPriceReq.productName
                        }
                        if (!reqWthPriceReq.productDesc.isNullOrEmpty()) {
                            map["productDesc"] =
                                reqWthPriceReq.productDesc
                        }
                        if (!reqWthPriceReq.bizOrderNo.isNullOrEmpty()) {
                            map["bizOrderNo"] =
                                reqWthPriceReq.bizOrderNo
                        }
                        if (!reqWthPriceReq.developerPayload.isNullOrEmpty()) {
                            map["developerPayload"] =
                                reqWthPriceReq.developerPayload
                        }
                        map["needSandboxTest"] =
                            reqWthPriceReq.needSandboxTest.toString()
                    }
            }
        }.onFailure {
            SDKLog.e(TAG, "paymentPullUp-> $it")
        }
        reportEvent("8812003134", map)
    }

    /**
     * 上报该订单支付结果
     */
    fun reportPayOrderFinish(
        errorCode: String,
        payOrderId: String?,
        payFlag: Boolean?,
        price: String,
        payMoney: String,
        payOrderFinishTime: Long,
        purchaseProductInfo: String,
        msg: String? = null
    ) {
        // The new map is the receiver inside this block, so the later this hands that same map to
        // reportEvent.
        with(linkedMapOf<String, String>()) {
            put("error_code", errorCode)
            put("pay_order_price", price)
            // A null order id is sent as an empty string, so the pay_order_id key is always
            // present.
            put("pay_order_id", payOrderId ?: "")
            put("pay_order_money", payMoney)
            put(
                "pay_order_finish_time",
                payOrderFinishTime.toString()
            )
            if (!msg.isNullOrEmpty()) {
                put("msg", msg)
            }
            reportEvent("8812003135", this)
        }
    }
}
