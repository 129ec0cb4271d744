package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 实名实体bean
 */
data class RealNameActivityBean(
    // 发奖结果
    @Expose
    @SerializedName(value = "grantPrizeResult")
    var grantPrizeResult: Int = 0,

    // 提示文案
    @Expose
    @SerializedName(value = "tips")
    var tips: String = ""
)
