package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 签名头bean
 */
data class SignHeaderBean(
    // 时间戳
    @SerializedName(value = "x-ra-timestamp")
    var timestamp: String? = "",

    // 接口traceId
    @SerializedName(value = "x-ra-traceid")
    var traceId: String? = ""
) : Serializable
