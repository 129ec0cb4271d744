/*
 * Bundles result state into one Parcelable value, including message, token, union id, flags and an
 * ApiException. @Parcelize generates the parcel code from the constructor properties.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * By default apiException is SUCCESS_RESULT and every Boolean is false. Frequency defaults to 600,
 * which the field comment gives as ten minutes. Message, token and unionId have no default and
 * must be passed.
 */
@Keep
@Parcelize
data class ResultFallbackBean(
    val message: String?, // 登录结果错误信息
    val remainSeconds: Long? = 0, // 填充剩余时间
    val frequency: Int = 600, // 轮询时间 默认10分钟
    val token: String?,
    val welComeHasFinished: Boolean = false, // 是否已经处理过欢迎信息
    val isFirstInit: Boolean = false, // 是否是第一次初始化
    val hasNotifyFinished: Boolean = false,
    val isGameUpdateCanceled: Boolean = false,
    val cloudRealNameAuthMode: Int = 0, // 实名认证类型
    val mode2IsRealName: Boolean = false, // 模式二是否实名认证
    val unionId: String?,
    val extendedJsonDataBean: String? = null, // 扩展参数
    val apiException: ApiException = ApiException.SUCCESS_RESULT, // 错误异常
    val bangcleSdkSwitch: Boolean? = false, // 是否开启加壳SDK统计 默认false
    val oaid: String? = null, // 设备oaid
) : Parcelable
