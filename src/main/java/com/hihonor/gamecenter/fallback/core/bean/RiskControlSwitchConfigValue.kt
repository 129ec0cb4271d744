/*
 * Gson-mapped pair of nullable strings, flag and traceId; keys absent from the JSON stay null.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RiskControlSwitchConfigValue(
    @Expose
    @SerializedName(value = "flag")
    var flag: String? = null,

    @Expose
    @SerializedName(value = "traceId")
    var traceId: String? = null
)
