/*
 * Builds analytics events for clicks, pop-ups, activities, downloads, login, payment and loading,
 * adds shared session and device fields, and hands them to AnalyticsHolder.analytics. Most report
 * methods fill a LinkedHashMap and call postEvent, which runs sendEvent on a lazily started
 * background "reporter" thread. A few call sendEvent directly on the caller's thread, and
 * reportStartup uses sendEventDirect, which skips the delivery gate and the cache. sendEvent
 * delivers only when analytics exists and either both session flags are true or
 * FallbackReporter.enabled is set; otherwise it stores the map in cacheEventList. flushCacheEvents
 * later resends the cached maps, and AnalyticsHolder reaches it through onFlush once init has
 * registered this instance. release unregisters the instance and stops the reporter thread.
 */
package com.hihonor.gamecenter.fallback.core.report

import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.net.utils.PackageUtils
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds
import com.hihonor.gamecenter.fallback.core.utils.DeviceInfo
import com.hihonor.gamecenter.fallback.core.utils.NetworkUtil
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.hianalytics.v2.HiAnalytics

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/**
 * @desription 事件上报
 */
class ReportManager(private val session: Session) : ReportCallback {

    /**
     * Log tag for every SDKLog call in this class.
     */
    private val tag = "ReportManage"
    /**
     * Every delivered event is passed to onEvent and onReport under this type.
     */
    private var defaultEventType = 0
    /**
     * When isMaintenance is true, a second copy of the event goes out under this type.
     * isMaintenance defaults to true in postEvent, sendEvent and sendEventDirect, and no report
     * method here passes false.
     */
    private val maintenanceEventType = 1

    /**
     * Only sendEventDirect reads or fills this, caching Build.MODEL on first use. sendEvent takes
     * the model from DeviceInfo instead.
     */
    private var deviceModel: String? = null

    /**
     * Holds events sendEvent could not deliver. Each entry keeps the caller's map itself, not a
     * copy, so fields added at flush land in that same map. The synchronized list covers single
     * calls, and the add and copy-then-clear steps also lock on the list so they cannot
     * interleave.
     */
    private val cacheEventList = Collections.synchronizedList(ArrayList<CacheEvent>())

    /**
     * Kept as a Lazy object so release can ask isInitialized without starting a thread. The first
     * postEvent starts a HandlerThread named "reporter", and every posted event then runs one at a
     * time on its looper, in posting order.
     */
    private val handlerLazy = lazy {
        HandlerThread("reporter").apply {
            start()
        }.let {
            Handler(it.looper)
        }
    }
    private val handler: Handler by handlerLazy

    /**
     * Registers this instance as the ReportCallback so AnalyticsHolder can call onFlush. release
     * removes the registration.
     */
    init {
        AnalyticsHolder.register(callback = this)
    }

    /**
     * 配置关键点击事件
     * @param clickType String 点击类型
     * @param configId String 配置点唯一标识-ID
     * @param isChecked String 是否开启权限
     */
    fun reportConfigCheck(clickType: String, configId: String, isChecked: String) {
        // linkedMapOf gives the LinkedHashMap that postEvent requires and keeps insertion order,
        // so the shared fields that sendEvent appends later come after these keys.
        val eventMap = linkedMapOf<String, String>()
        eventMap["is_check"] = isChecked
        eventMap["click_type"] = clickType
        eventMap["config_id"] = configId
        // postEvent returns before delivery, and sendEvent later writes shared fields into this
        // same map on the reporter thread. A caller must not reuse or change a map after passing
        // it in.
        postEvent("8812002103", eventMap)
    }

    /**
     *
     * @param configId String 配置点唯一值
     * @param showControl String
     */
    fun reportConfigShow(configId: String, showControl: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["is_check"] = showControl
        eventMap["config_id"] = configId
        postEvent("8812002102", eventMap)
    }

    fun reportClickOnly(clickType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        postEvent("8812002003", eventMap)
    }


    /**
     * @param clickType String
     * @param actionId String
     * @param type String
     */
    fun reportClickAction(clickType: String, actionId: String, type: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        eventMap["type"] = type
        // An empty actionId leaves the action_id key out rather than sending an empty value.
        if (actionId.isNotEmpty()) {
            eventMap["action_id"] = actionId
        }
        postEvent("8812002503", eventMap)
    }

    /**
     * 配置关键点击事件
     * @param clickType String 点击类型
     */
    fun reportClickEvent2303(clickType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        postEvent("8812002303", eventMap)
    }

    /**
     * 关联去荣耀账号 提示框的展示
     * @param isLogin Int
     */
    fun reportThirdPlayerLogin(
        isLogin: Int, traceId: String?, thirdPlayerId: String?
    ) {
        // isLogin is sent as its decimal text, for example 1 becomes "1". A null traceId or
        // thirdPlayerId becomes "", so both keys are always present.
        val eventMap = linkedMapOf<String, String>()
        eventMap["account_type"] = isLogin.toString()
        eventMap["trace_id"] = traceId ?: ""
        eventMap["third_player_id"] = thirdPlayerId ?: ""
        // Calls sendEvent directly, so this runs on the caller's thread. It can be delivered or
        // cached before events that were posted earlier but are still queued on the reporter
        // thread.
        sendEvent("8812000058", eventMap)
    }

    /**
     * 检查项的选择结果
     * @param checkChooseResult String
     * @param infoCheck String
     */
    fun reportCheckResult(checkChooseResult: String, infoCheck: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["check_choose_result"] = checkChooseResult
        eventMap["info_check"] = infoCheck
        postEvent("8812001303", eventMap)
    }

    /**
     * 错误码及错误信息
     * @param errCode Int
     * @param errMsg String?
     */
    fun reportErrorMsg(errCode: Int = 0, errMsg: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        // With the defaults, reportErrorMsg() sends error_code "0" and no msg key.
        eventMap["error_code"] = errCode.toString()
        if (!errMsg.isNullOrEmpty()) {
            eventMap["msg"] = errMsg
        }
        postEvent("8812000032", eventMap)
    }


    /**
     * 错误码及错误信息
     * @param errCode Int
     * @param errMsg String?
     */
    fun reportErrorCodeMsg(errCode: Int, errMsg: String?) {
        // Same fields as reportErrorMsg, but a different event id and synchronous delivery through
        // sendEvent on the caller's thread.
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = errCode.toString()
        if (!errMsg.isNullOrEmpty()) {
            eventMap["msg"] = errMsg
        }
        sendEvent("8812003531", eventMap)
    }

    /**
     * 结果及场景消息
     * @param result Int
     * @param scene Int
     */
    fun reportResultScene(result: Int, scene: Int) {
        val eventMap = linkedMapOf<String, String>()
        // Both Ints are sent as decimal strings, for example result 0 and scene 3 become "0" and
        // "3".
        eventMap["result"] = result.toString()
        eventMap["scene"] = scene.toString()
        postEvent("8812000049", eventMap)
    }

    /**
     * @param checkResult String
     */
    fun reportCheckResultOnly(checkResult: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["check_choose_result"] = checkResult
        postEvent("8812001403", eventMap)
    }

    /**
     * 上报
     * @param traceId String
     * @param errCode Int
     * @param errMsg String?
     */
    fun reportTraceError(traceId: String = "", errCode: Int = 0, errMsg: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        // Unlike msg, trace_id is always present, even with the default "".
        eventMap["trace_id"] = traceId
        eventMap["error_code"] = errCode.toString()
        if (!errMsg.isNullOrEmpty()) {
            eventMap["msg"] = errMsg
        }
        sendEvent("8812000055", eventMap)
    }

    /**
     * traceId说明
     */
    fun reportLoginTrace(loginTraceId: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["trace_id"] = loginTraceId
        sendEvent("8812000056", eventMap)
    }

    /**
     * @param loginTraceId String
     * @param loginOpenId String
     * @param loginType String
     * @param errorCode String
     * @param msg String
     */
    fun reportLoginError(
        loginTraceId: String,
        loginOpenId: String,
        loginType: String,
        errorCode: String,
        msg: String
    ) {
        // All five values are sent as given, empty strings included; msg is not dropped when empty
        // as it is in the error reporters.
        val eventMap = linkedMapOf<String, String>()
        eventMap["trace_id"] = loginTraceId
        eventMap["login_open_id"] = loginOpenId
        eventMap["login_type"] = loginType
        eventMap["error_code"] = errorCode
        eventMap["msg"] = msg
        sendEvent("8812000057", eventMap)
    }

    /**
     * 弹窗弹出
     * @param activityCode String
     * @param noticeType String
     */
    fun reportNoticeShow(activityCode: String, noticeType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["activity_code"] = activityCode
        eventMap["notice_type"] = noticeType
        postEvent("8812001202", eventMap)
    }

    /**
     * 事件说明 点击弹窗
     * @param activityCode String
     * @param type String
     * @param noticeType String
     */
    fun reportNoticeClick(activityCode: String, type: String, noticeType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["activity_code"] = activityCode
        eventMap["type"] = type
        eventMap["notice_type"] = noticeType
        postEvent("8812001203", eventMap)
    }

    /**
     * 活动弹出
     * @param type String
     * @param activityCode String
     */
    fun reportActivityShow(type: String, activityCode: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["type"] = type
        // The activity code goes under the action_id key here and in reportActivityClick, but
        // under activity_code in reportActivityTypeShow and reportNoticeShow.
        if (activityCode.isNotEmpty()) {
            eventMap["action_id"] = activityCode
        }
        postEvent("8812002202", eventMap)
    }

    /**
     * 点击活动
     * @param clickType String
     * @param activityCode String
     */
    fun reportActivityClick(clickType: String, activityCode: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        if (activityCode.isNotEmpty()) {
            eventMap["action_id"] = activityCode
        }
        postEvent("8812002203", eventMap)
    }

    /**
     * 活动展示
     * @param activityCode String
     * @param activityType String
     */
    fun reportActivityTypeShow(activityCode: String, activityType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["activity_code"] = activityCode
        eventMap["activity_type"] = activityType
        postEvent("8812000902", eventMap)
    }

    /**
     * 活动点击
     * @param clickType String
     * @param activityCode String
     * @param activityType String
     */
    fun reportActivityTypeClick(clickType: String, activityCode: String, activityType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        eventMap["activity_code"] = activityCode
        eventMap["activity_type"] = activityType
        postEvent("8812000903", eventMap)
    }

    /**
     * 100%保底
     * @param activityCode String
     * @param errorCode Int
     * @param errorMsg String
     */
    fun reportActivityError(activityCode: String, errorCode: Int, errorMsg: String) {
        val eventMap = linkedMapOf<String, String>()
        // errorMsg is always added, even when empty.
        eventMap["action_id"] = activityCode
        eventMap["error_code"] = errorCode.toString()
        eventMap["msg"] = errorMsg
        postEvent("8812001329", eventMap)
    }

    /**
     * 拉取优惠券
     * @param couponId String?
     * @param taskCode String?
     */
    fun reportCouponTask(couponId: String?, taskCode: String?) {
        val eventMap = linkedMapOf<String, String>()
        // These keys are camelCase, unlike most keys here. With both arguments null or empty, the
        // event carries only the shared fields added by sendEvent.
        if (!couponId.isNullOrEmpty()) {
            eventMap["couponId"] = couponId
        }
        if (!taskCode.isNullOrEmpty()) {
            eventMap["taskCode"] = taskCode
        }
        postEvent("8812002702", eventMap)
    }

    /**
     * 落地页打开
     */
    fun reportEvent1302() {
        // An empty map means the event carries only the shared fields that sendEvent adds.
        postEvent("8812001302", linkedMapOf())
    }

    fun reportEvent2602() {
        postEvent("8812002602", linkedMapOf())
    }

    /**
     * 落地页拉起
     */
    fun reportEvent1402() {
        postEvent("8812001402", linkedMapOf())
    }

    /**
     * 地址源分
     */
    fun reportEvent1502() {
        postEvent("8812001502", linkedMapOf())
    }

    /**
     * 用户翻牌结果
     */
    fun reportCheckChooseOk() {
        val eventMap = linkedMapOf<String, String>()
        // The result is always "1", whereas reportCheckResultOnly sends whatever value it is
        // given.
        eventMap["check_choose_result"] = "1"
        postEvent("8812001503", eventMap)
    }

    /**
     * 弹窗弹出
     */
    fun reportEvent1903() {
        postEvent("8812001903", linkedMapOf())
    }

    /**
     * 打兔子弹窗弹出
     */
    fun reportEvent2104() {
        postEvent("8812002104", linkedMapOf())
    }

    /**
     * 模块初始化
     */
    fun reportStartup() {
        // sendEventDirect runs on the caller's thread and ignores the session gate and the cache.
        // If AnalyticsHolder.analytics is null, the safe calls do nothing and this event is not
        // kept.
        sendEventDirect("8812000020", linkedMapOf())
    }

    /**
     * 激活展示
     * @param clickType String
     * @param mmsIsOpen Boolean
     */
    fun reportDlShow(clickType: String, mmsIsOpen: Boolean) {
        val eventMap = linkedMapOf<String, String>()
        // dl_type is worked out on the caller's thread at call time through a package lookup, not
        // when the event is sent.
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        eventMap["click_type"] = clickType
        eventMap["toast_type"] = toToastType(mmsIsOpen)
        postEvent("8812000004", eventMap)
    }

    /**
     * 按钮点击
     * @param clickType String
     * @param mmsIsOpen Boolean
     * @param mmsDlType String
     */
    fun reportDlClick(clickType: String, mmsIsOpen: Boolean, mmsDlType: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        // A supplied value wins. For example, mmsDlType "3" gives dl_type "3", while null or ""
        // falls back to "1" or "2" from getDraveTiaInstalledFlag.
        if (!mmsDlType.isNullOrEmpty()) {
            eventMap["dl_type"] = mmsDlType
        } else {
            eventMap["dl_type"] = getDraveTiaInstalledFlag()
        }
        eventMap["click_type"] = clickType
        eventMap["toast_type"] = toToastType(mmsIsOpen)
        postEvent("8812000203", eventMap)
    }

    /**
     * 下载来源点击
     * @param clickType String
     * @param dlType String
     * @param dlSource String
     * @param mmsIsOpen Boolean
     * @param marketDlType String?
     */
    fun reportDlSourceClick(
        clickType: String,
        dlType: String,
        dlSource: String,
        mmsIsOpen: Boolean = false,
        marketDlType: String? = ""
    ) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["click_type"] = clickType
        // dlType is sent exactly as passed, with no package lookup. marketDlType defaults to "",
        // so its key is left out unless the caller gives a non-empty value.
        eventMap["dl_type"] = dlType
        eventMap["toast_type"] = toToastType(mmsIsOpen)
        eventMap["dl_source"] = dlSource
        if (!marketDlType.isNullOrEmpty()) {
            eventMap["market_dl_type"] = marketDlType
        }
        postEvent("8812001103", eventMap)
    }

    /**
     * 下载渠道
     * @param isDlChannel Boolean
     */
    fun reportDownloadClick(isDlChannel: Boolean) {
        val eventMap = linkedMapOf<String, String>()
        // The flag only picks which event id is posted; the map stays empty.
        if (isDlChannel) {
            postEvent("8812000702", eventMap)
        } else {
            postEvent("8812000602", eventMap)
        }
    }

    /**
     * 激活Toast
     * @param mmsIsOpen Boolean
     */
    fun reportDlToast(mmsIsOpen: Boolean) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        eventMap["toast_type"] = toToastType(mmsIsOpen)
        postEvent("8812000202", eventMap)
    }

    /**
     * 激活检测
     */
    fun reportDlTypeEvent005() {
        val eventMap = linkedMapOf<String, String>()
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        postEvent("8812000005", eventMap)
    }

    fun reportDlTypeEvent010() {
        val eventMap = linkedMapOf<String, String>()
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        postEvent("8812000010", eventMap)
    }

    /**
     * 上报跟随
     */
    fun reportTrackingCache() {
        val eventMap = linkedMapOf<String, String>()
        postEvent("8812000007", eventMap)
    }

    fun reportSignType(signType: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["sign_type"] = signType
        postEvent("8812000013", eventMap)
    }

    /**
     * 登录失败
     * @param loginType Int
     * @param errorCode Int
     * @param errorMsg String?
     */
    fun reportLoginFail(loginType: Int, errorCode: Int, errorMsg: String?) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["login_type"] = loginType.toString()
        // These session values are read now on the caller's thread. sendEvent adds open_id again
        // from resolveOpenId at send time, so uid and open_id can differ if the session changes in
        // between.
        eventMap["uid"] = session.resolveOpenId()
        eventMap["trackingParameter"] = session.traceId
        eventMap["error_code"] = errorCode.toString()
        eventMap["trace_id"] = session.loginTraceId
        if (!errorMsg.isNullOrEmpty()) {
            eventMap["msg"] = errorMsg
        }
        postEvent("8812000036", eventMap, true)
    }

    /**
     * 支付结果
     * @param errorCode String
     * @param payOrderPrice String
     * @param payOrderId String
     * @param payMoney String
     * @param finishTime Long
     */
    fun reportPayResult(
        errorCode: String,
        payOrderPrice: String,
        payOrderId: String,
        payMoney: String,
        finishTime: Long,
    ) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = errorCode
        eventMap["pay_order_price"] = payOrderPrice
        eventMap["pay_order_id"] = payOrderId
        eventMap["pay_order_money"] = payMoney
        // finishTime is sent as the decimal text of the Long.
        eventMap["pay_order_finish_time"] = finishTime.toString()
        eventMap["trackingParameter"] = session.traceId
        postEvent("8812002435", eventMap)
    }

    /**
     * 拉起支付
     * @param errorCode String
     * @param from String
     * @param productOrderIntentReq String? 订单请求的 JSON
     * @param productOrderIntentWithPriceReq String? 带价格订单请求的 JSON
     */
    fun reportPaymentPullUp(
        errorCode: String,
        from: String,
        productOrderIntentReq: String?,
        productOrderIntentWithPriceReq: String?,
    ) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = errorCode
        eventMap["from"] = from
        eventMap["trackingParameter"] = session.traceId
        // One runCatching wraps both parses. If the first throws, the second is skipped, keys
        // already set stay in the map, and the event is still posted below. A parse that returns
        // null adds nothing for that request.
        runCatching {
            if (!productOrderIntentReq.isNullOrEmpty()) {
                JsonUtil.parse(productOrderIntentReq, ProductOrderIntentReq::class.java)
                    ?.let { info ->
                        eventMap["productType"] = info.productType.toString()
                        info.productId?.run {
                            if (isNotEmpty()) eventMap["productId"] = this
                        }
                        info.bizOrderNo?.run {
                            if (isNotEmpty()) eventMap["bizOrderNo"] = this
                        }
                        info.developerPayload?.run {
                            if (isNotEmpty()) eventMap["developerPayload"] = this
                        }
                        eventMap["needSandboxTest"] = info.needSandboxTest.toString()
                    }
            }
            // When both JSON strings are given, this block overwrites the keys they share
            // (productType, productId, bizOrderNo, developerPayload, needSandboxTest). For
            // example, productId "a" then "b" ends as "b", but if the second productId is empty,
            // "a" is kept.
            if (!productOrderIntentWithPriceReq.isNullOrEmpty()) {
                JsonUtil.parse(
                    productOrderIntentWithPriceReq,
                    ProductOrderIntentWithPriceReq::class.java
                )?.let { info ->
                    eventMap["productType"] = info.productType.toString()
                    info.productId?.run {
                        if (isNotEmpty()) eventMap["productId"] = this
                    }
                    info.currency?.run {
                        if (isNotEmpty()) eventMap["currency"] = this
                    }
                    eventMap["price"] = info.price.toString()
                    info.productName?.run {
                        if (isNotEmpty()) eventMap["productName"] = this
                    }
                    info.productDesc?.run {
                        if (isNotEmpty()) eventMap["productDesc"] = this
                    }
                    info.bizOrderNo?.run {
                        if (isNotEmpty()) eventMap["bizOrderNo"] = this
                    }
                    info.developerPayload?.run {
                        if (isNotEmpty()) eventMap["developerPayload"] = this
                    }
                    eventMap["needSandboxTest"] = info.needSandboxTest.toString()
                }
            }
        }.onFailure {
            // Only the exception is logged; the partly filled event is still posted.
            SDKLog.e(tag, "paymentPullUp-> $it")
        }
        postEvent("8812002434", eventMap)
    }


    /**
     * 实名关闭
     * @param isRealNameAuth Int
     * @param errCode Int
     * @param errMsg String?
     */
    fun reportRealNameResult(isRealNameAuth: Int, errCode: Int = 0, errMsg: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["is_realname"] = isRealNameAuth.toString()
        eventMap["error_code"] = errCode.toString()
        if (!errMsg.isNullOrEmpty()) {
            eventMap["msg"] = errMsg
        }
        postEvent("8812000033", eventMap)
    }

    /**
     * 昵称拉起
     */
    fun reportSignOutEvent() {
        sendEvent("8812000059", linkedMapOf())
    }

    /**
     * 版本更新
     * @param curVer String
     * @param targetVer String
     */
    fun reportVersionUpdate(curVer: String, targetVer: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["app_version"] = curVer
        eventMap["target_app_version"] = targetVer
        postEvent("8812000012", eventMap)
    }

    /**
     * 点击情况
     * @param downloadAvailable Boolean
     * @param channelSwitch Boolean  true 代表关  ,false 代表开
     */
    fun reportClickChoice(downloadAvailable: Boolean, channelSwitch: Boolean) {
        val eventMap = linkedMapOf<String, String>()
        // channelSwitch true gives click_type "1" and false gives "2". The event id is then chosen
        // by downloadAvailable.
        eventMap["click_type"] = if (channelSwitch) {
            "1"
        } else {
            "2"
        }
        if (downloadAvailable) {
            //可点 true
            postEvent("8812000703", eventMap)
        } else {
            postEvent("8812000603", eventMap)
        }
    }

    /**
     * 读取荣耀服务是否存在后再上报
     */
    fun reportHonorServiceExist() {
        // postEvent runs inside the readBoolean callback, so the event is posted only when the
        // bridge calls back. The default false maps to dl_type "1".
        session.clientBridge.readBoolean("sp_key_is_exist_honor_service", false) { isExist ->
            val eventMap = linkedMapOf<String, String>()
            eventMap["dl_type"] = toDlTypeFlag(isExist)
            postEvent("8812000011", eventMap)
        }
    }

    /**
     * "2" means the service exists and "1" means it does not, the same encoding as
     * getDraveTiaInstalledFlag.
     */
    private fun toDlTypeFlag(isExist: Boolean) = if (isExist) "2" else "1"

    /**
     * 激活按钮或底部tips 点击
     */
    fun reportDlTypeEvent803() {
        val eventMap = linkedMapOf<String, String>()
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        postEvent("8812000803", eventMap)
    }

    fun reportDlTypeEvent402() {
        val eventMap = linkedMapOf<String, String>()
        eventMap["dl_type"] = getDraveTiaInstalledFlag()
        postEvent("8812000402", eventMap)
    }

    fun reportPageEvent2002() {
        postEvent("8812002002", linkedMapOf())
    }

    fun reportPageEvent2302() {
        postEvent("8812002302", linkedMapOf())
    }

    fun reportTracking() {
        val eventMap = linkedMapOf<String, String>()
        // session.traceId is read when this method is called, not when the event is sent.
        eventMap["trackingParameter"] = session.traceId
        postEvent("8812000050", eventMap, true)
    }

    /**
     * 弹窗弹出
     * @param popType String
     * @param id String?
     */
    fun reportPopShow(popType: String, id: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["pop_type"] = popType
        if (!id.isNullOrEmpty()) {
            eventMap["pop_id"] = id
        }
        postEvent("8812002802", eventMap)
    }


    /**
     * 弹窗按钮点击
     * @param popType String
     * @param clickType String
     * @param id String?
     */
    fun reportPopClick(popType: String, clickType: String, id: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["pop_type"] = popType
        eventMap["click_type"] = clickType
        if (!id.isNullOrEmpty()) {
            eventMap["pop_id"] = id
        }
        postEvent("8812002803", eventMap)
    }

    fun reportActionEvent(type: String, actionId: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["type"] = type
        if (actionId.isNotEmpty()) {
            eventMap["action_id"] = actionId
        }
        postEvent("8812002502", eventMap)
    }

    /**
     * Stores the caller's map by reference. The lock makes the append atomic with respect to the
     * copy-and-clear in flushCacheEvents.
     */
    private fun addCacheEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String>,
        isMaintenance: Boolean
    ) {
        synchronized(cacheEventList) {
            cacheEventList.add(CacheEvent(eventId, eventMap, isMaintenance))
        }
    }

    fun reportToast(isMMSOpen: Boolean) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["toast_type"] = toToastType(isMMSOpen)
        postEvent("8812001102", eventMap)
    }

    /**
     * true gives "1" and false gives "2". reportDlShow, reportDlClick, reportDlSourceClick,
     * reportDlToast and reportToast all use this encoding.
     */
    private fun toToastType(isMMSOpen: Boolean): String {
        return if (isMMSOpen) "1" else "2"
    }

    /**
     * Returns "2" when PackageUtils finds package info for that package and "1" otherwise. The
     * lookup runs again on every call, on the thread of the report method that calls it.
     */
    private fun getDraveTiaInstalledFlag(): String {
        return if (PackageUtils.getPackageInfo(
                AppContextProvider.sAppContext, "com.hihonor.id"
            ) != null
        ) "2" else "1"
    }

    /**
     * Called by AnalyticsHolder through the ReportCallback registered in init, on whatever thread
     * that caller uses.
     */
    override fun onFlush() {
        flushCacheEvents()
    }

    fun release() {
        // Unregistering first stops further onFlush calls. If the reporter thread was already
        // running, postEvent calls made after release go to a quitting looper, which does not run
        // them, so those events are neither sent nor cached.
        AnalyticsHolder.unregister(this)
        // Events already posted still run; then the reporter thread ends.
        if (handlerLazy.isInitialized()) handler.looper.quitSafely()
    }

    /**
     * 上报缓存的事件
     */
    fun flushCacheEvents() {
        if ("prod" != "prod") {
            SDKLog.d(
                tag,
                "reportCacheEvent List.size = ${cacheEventList.size} ;HAMNotNull = ${AnalyticsHolder.analytics != null} ;isAlreadyRequestMms = ${session.closeRequested} ;isUserClickInit = ${session.userClickInit}"
            )
        }
        // The shared list is cleared before sending starts. If sending one event throws, the loop
        // ends, and the events after it in the local copy are not put back; the failure is only
        // logged.
        runCatching {
            // These are the same conditions sendEvent checks before delivering. If they fail,
            // cached events stay in the list for a later flush.
            if (cacheEventList.isNotEmpty() && AnalyticsHolder.analytics != null && (session.closeRequested && session.userClickInit || FallbackReporter.enabled)) {
                synchronized(cacheEventList) {
                    // Copying and then clearing lets sendEvent, which re-caches through
                    // addCacheEvent when the gate fails, append to the now-empty shared list
                    // instead of the list being iterated. The lock is reentrant, so that nested
                    // addCacheEvent on the same thread does not block.
                    val eventList = ArrayList<CacheEvent>()
                    eventList.addAll(cacheEventList)
                    cacheEventList.clear()
                    val iterator = eventList.iterator()
                    while (iterator.hasNext()) {
                        val event = iterator.next()
                        if ("prod" != "prod") {
                            SDKLog.d(tag, "reportCacheEvent eventId-> ${event.eventId}")
                        }
                        event.data["oaid"] = DeviceIds.oaid
                        event.data["hw_oaid"] = ""
                        // A cached event with this id gets the trace id current at flush time.
                        // sendEvent's containsKey check then keeps this value. For example,
                        // reportTrackingCache posts an empty map, it is cached, and this line
                        // fills trackingParameter during the flush.
                        if ("8812000007" == event.eventId) {
                            event.data["trackingParameter"] = session.traceId
                        }
                        sendEvent(event.eventId, event.data, event.isMaintenance)
                        // Removes only from the local copy; the shared list was already cleared.
                        iterator.remove()
                    }
                }
            }
        }.onFailure { SDKLog.e(tag, "reportCacheEvent fail ${it.message}") }
    }


    /**
     * 直接上报事件
     */
    fun sendEventDirect(
        eventId: String,
        eventMap: LinkedHashMap<String, String>,
        isMaintenance: Boolean = true
    ) {
        // Writes into the caller's map, adding a smaller set than sendEvent: there is no sdk
        // version, udid, open_id, plugin, report_source, game_type or game_channel.
        // android_version is the release string, whereas sendEvent sends os_version as the API
        // level.
        eventMap["client_package_name"] = session.packageName
        eventMap["client_version_code"] = session.clientVersionCode
        eventMap["client_version_name"] = session.clientVersionName
        // The first call stores Build.MODEL. While the cached value is null or empty it is read
        // again, and the elvis fallback below covers the null case.
        deviceModel.let {
            if (it.isNullOrEmpty()) {
                deviceModel = Build.MODEL
            }
        }
        eventMap["externa_model"] = deviceModel ?: Build.MODEL
        eventMap["magicui_version"] = ScreenUtils.romOsVersion(Build.BRAND)
        eventMap["network_type"] =
            NetworkUtil.getNetworkType(AppContextProvider.sAppContext).toString()
        eventMap["country_code"] = CommonUtils.getCountryCode()
        eventMap["language"] = CommonUtils.getLanguageCode()
        eventMap["android_version"] = Build.VERSION.RELEASE
        eventMap["session_id"] = session.reportSessionId
        eventMap["channel"] = "ry_gamecenter_sdk"

        eventMap["is_parallel_space"] = ScreenUtils.isParallelSpace()
        eventMap["oaid"] = DeviceIds.oaid
        eventMap["hw_oaid"] = ""

        // Sets the analytics user id from the current open id before each delivery.
        HiAnalytics.setUPID(session.resolveOpenId())
        // Sends the event under each type, then calls onReport for each. When analytics is null,
        // every call here is skipped.
        AnalyticsHolder.analytics?.onEvent(defaultEventType, eventId, eventMap)
        if (isMaintenance) {
            AnalyticsHolder.analytics?.onEvent(maintenanceEventType, eventId, eventMap)
        }
        AnalyticsHolder.analytics?.onReport(defaultEventType)
        if (isMaintenance) {
            AnalyticsHolder.analytics?.onReport(maintenanceEventType)
        }
        if ("prod" != "prod") {
            SDKLog.d(tag, "report end, eventId: $eventId , eventMap: $eventMap")
        }
    }

    /**
     * Runs on whichever thread calls it: the reporter thread for postEvent, the caller's thread
     * for direct callers and reportEventMap, and the flushing thread for flushCacheEvents.
     */
    private fun sendEvent(
        eventId: String, eventMap: LinkedHashMap<String,String> = linkedMapOf(), isMaintenance: Boolean = true
    ) {
        if ("prod" != "prod") SDKLog.d(tag, "report start eventId: $eventId")
        // Delivers only when analytics exists and both session flags are true, or the cloud mode
        // turned the reports on. Otherwise the caller's map is cached without the common fields,
        // which are added when it is flushed.
        if (AnalyticsHolder.analytics != null && (session.closeRequested && session.userClickInit || FallbackReporter.enabled)) {
            eventMap["client_package_name"] = session.packageName
            eventMap["client_version_code"] = session.clientVersionCode
            eventMap["client_version_name"] = session.clientVersionName
            // Only for this event id, which reportLoginSuccess posts; pkg repeats
            // client_package_name.
            if ("8812000029" == eventId) {
                eventMap["pkg"] = session.packageName
            }
            // appver and sdk_version_name carry the same value.
            eventMap["appver"] = session.sdkVersionName
            eventMap["sdk_version_code"] = session.sdkVersionCode
            eventMap["sdk_version_name"] = session.sdkVersionName

            // A null model or productVersion from DeviceInfo is sent as "".
            DeviceInfo.apply {
                eventMap["externa_model"] = model.orEmpty()
                eventMap["product_version"] = productVersion.orEmpty()
                eventMap["magicui_version"] = ScreenUtils.romOsVersion(brand)
            }
            // The API level as text, for example "34", not the release string that sendEventDirect
            // sends.
            eventMap["os_version"] = Build.VERSION.SDK_INT.toString()
            eventMap["network_type"] = NetworkUtil.getNetworkType(AppContextProvider.sAppContext).toString()
            eventMap["country_code"] = CommonUtils.getCountryCode()
            eventMap["language"] = CommonUtils.getLanguageCode()
            eventMap["session_id"] = session.reportSessionId
            eventMap["udid"] = DeviceIds.udid
            eventMap["open_id"] = session.resolveOpenId()
            eventMap["channel"] = "ry_gamecenter_sdk"

            eventMap["is_parallel_space"] = ScreenUtils.isParallelSpace()
            eventMap["oaid"] = DeviceIds.oaid
            eventMap["hw_oaid"] = ""

            // Both plugin fields are fixed values on every event sent through here.
            eventMap["plugin_type"] = "0"
            eventMap["plugin_version_code"] = ""
            //跟随支付
            if ("8812000007" == eventId) {
                // An existing value wins, so the trace id set during flush is kept.
                if (!eventMap.containsKey("trackingParameter")) {
                    eventMap["trackingParameter"] = session.traceId
                }
            }
            //统一上报来源字段
            if (!eventMap.containsKey("report_source")) {
                // Set only when the caller has not supplied it; reportEventMap callers can pass
                // their own report_source or game_type.
                eventMap["report_source"] = "sdk_fallback"
            }
            //跟随页面类型
            if (!eventMap.containsKey("game_type")) {
                eventMap["game_type"] = "normal"
            }
            // game_channel is "1" when session.isPrimaryChannel() is true and "0" otherwise.
            if (session.isPrimaryChannel()) eventMap["game_channel"] = "1"
            else eventMap["game_channel"] = "0"
            HiAnalytics.setUPID(session.resolveOpenId())
            AnalyticsHolder.analytics?.onEvent(defaultEventType, eventId, eventMap)
            if (isMaintenance) {
                AnalyticsHolder.analytics?.onEvent(maintenanceEventType, eventId, eventMap)
            }
            AnalyticsHolder.analytics?.onReport(defaultEventType)
            if (isMaintenance) {
                AnalyticsHolder.analytics?.onReport(maintenanceEventType)
            }
            if ("prod" != "prod") SDKLog.d(tag, "report end, eventId: $eventId , eventMap: $eventMap " + ",isMaintenance: $isMaintenance")
        } else {
            if ("prod" != "prod") SDKLog.d(
                tag,
                "reportEvent addCacheEvent eventId->$eventId ;HAMNotNull = ${AnalyticsHolder.analytics != null} ;isAlreadyRequestMms = ${session.closeRequested} ;isUserClickInit = ${session.userClickInit}"
            )
            //缓存未上报成功的事件，等下次上报会自动上报
            addCacheEvent(eventId, eventMap, isMaintenance)
            if ("prod" != "prod") SDKLog.d(tag, "report end,add cache eventId: $eventId")
        }
    }

    /**
     * Posts a closure that holds the caller's map without copying it, and the first call starts
     * the reporter thread. The gate in sendEvent is checked when the closure runs, not when it is
     * posted.
     */
    fun postEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = linkedMapOf(),
        isMaintenance: Boolean = true
    ) {
        handler.post {
            sendEvent(eventId, eventMap, isMaintenance)
        }
    }

    fun reportEventMap(
        evenId: String, map: LinkedHashMap<String, String>, value: Boolean, boolean: Boolean
    ) {
        // Delivers synchronously on the caller's thread, with isMaintenance left at its default of
        // true.
        sendEvent(evenId, map)
    }

    /**
     * 落地页接口上报
     * @param errorCode String
     * @param apiName String
     * @param errorMsg String?
     */
    fun reportErrorApi(errorCode: String, apiName: String, errorMsg: String?) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = errorCode
        eventMap["api_name"] = apiName
        // An empty or null errorMsg leaves msg out; errorCode and apiName are always sent.
        if (!errorMsg.isNullOrEmpty()) {
            eventMap["msg"] = errorMsg
        }
        postEvent("8812000048", eventMap)
    }

    /**
     * 登录成功 - 埋点上报
     * @param loginType Int
     */
    fun reportLoginSuccess(loginType: Int) {
        val eventMap = linkedMapOf<String, String>()
        // Session values are read at call time. This event id also makes sendEvent add the pkg
        // field.
        eventMap["login_type"] = loginType.toString()
        eventMap["uid"] = session.resolveOpenId()
        eventMap["trackingParameter"] = session.traceId
        eventMap["trace_id"] = session.loginTraceId
        postEvent("8812000029", eventMap, true)
    }

    /**
     * 埋点上报 - 加载各项数据上报
     * @param type String
     * @param sceneType String
     * @param l Long
     * @param expandType String?
     * @param errCode Int
     * @param errMsg String?
     */
    fun reportLoadTime(
        type: String,
        sceneType: String,
        l: Long,
        expandType: String? = null,
        errCode: Int = 0,
        errMsg: String? = null
    ) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["loadType"] = type
        eventMap["scene_type"] = sceneType
        // time and time_consuming get the same value; for example, l = 350 gives "350" for both.
        eventMap["time"] = l.toString()
        eventMap["time_consuming"] = l.toString()
        eventMap["error_code"] = errCode.toString()
        if (!errMsg.isNullOrEmpty()) {
            eventMap["msg"] = errMsg
        }
        if (!expandType.isNullOrEmpty()) {
            eventMap["expandType"] = expandType
        }
        // This debug log runs on the caller's thread on every call, whatever the gate later
        // decides.
        SDKLog.d(tag, " scene_type=$sceneType time=$l")
        postEvent("8812000028", eventMap)
    }

    fun reportTrackingError(error: Int = 0, msg: String? = null) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = error.toString()
        // session.loginTraceId is read when this method is called. A default or empty msg leaves
        // the msg key out.
        eventMap["trace_id"] = session.loginTraceId
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postEvent("8812000031", eventMap, true)
    }
}
