package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName

/**
 * H5Report.
 *
 * @param args String
 * @param eventId String
 * @param isMaintenance Boolean 是否处于维护情况，true维护期 false非维护期
 * @param isTimely Boolean 是否是时效性
 */
data class H5ReportBean(
    @SerializedName("args") val args: String,
    @SerializedName("eventId") val eventId: String,
    @SerializedName("isMaintenance") val isMaintenance: Boolean,
    @SerializedName("isTimely") val isTimely:Boolean
)
