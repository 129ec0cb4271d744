package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * 通知回调支付结果
 *
 */
@Keep
@Parcelize
data class NoticePayFinishBean(
    // 错误码
    val errorCode: String,
    // 区服主体服务器返回的支付订单号
    val payOrderNo: String? = "",
    // 表示购买结果是否来自IAP沙箱0:来自IAP生产环境；1:来自IAP沙箱环境（仅对问题协助需要）
    val iapSandbox: Boolean? = false,
    val price: String = "",
    val payMoney: String = "",
    val purchaseTime: Long = 0,
    val purchaseProductInfo: String = "",
) : Parcelable
