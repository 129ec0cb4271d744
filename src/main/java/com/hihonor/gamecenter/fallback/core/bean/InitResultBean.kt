package com.hihonor.gamecenter.fallback.core.bean

/**
 * 初始化引导返回结果
 */
data class InitResultBean(
    // 结果信息
    val resultMessage: String = "",
    // 剩余时间
    val remainSeconds: Long = 0L,
    val frequency: Int = 600,
    val token: String = "",
    // 是否引导完成
    val welComeHasFinished: Boolean,
    val isFirstInit: Boolean,
    val hasNotifyFinished: Boolean,
    // 游戏手动更新取消
    val isGameUpdateCanceled: Boolean,
    val cloudRealNameAuthMode: Int = 0,
    val mode2IsRealName: Boolean = false,
    val unionId: String?,
    //扩展字段
    val extendedJsonDataBean: String? = null,
    val bangcleSdkSwitch: Boolean? = false,
    val oaid:String?=null,
)
