/*
 * Gson request body naming a payment order and a nullable sandbox flag; each field is written
 * under its own JSON key.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class QuickPayVipHintReq(
    @Expose
    @SerializedName("payOrderNo")
    var payOrderNo: String = "",
    @Expose
    @SerializedName("iapSandbox")
    var iapSandbox: Boolean? = false
) : BaseReqs()
