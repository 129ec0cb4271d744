/*
 * Holds a Bangcle init status report as JSON fields that Gson maps by the given keys.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Status defaults to 0 and both text fields to empty strings, so an argument-free instance is
 * valid.
 */
data class ReportBangcleInitStatusRequestBean(
    @Expose @SerializedName("sdkInitStatus") var sdkInitStatus: Int = 0,
    @Expose @SerializedName("message") var message: String? = "",
    @Expose @SerializedName("riskBangcleTraceId") var riskBangcleTraceId: String? = ""
)
