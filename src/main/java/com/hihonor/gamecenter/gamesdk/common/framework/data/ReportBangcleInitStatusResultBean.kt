/*
 * Maps a JSON result to an error code and message; errorCode defaults to 0, errorMessage to null.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportBangcleInitStatusResultBean(
    @Expose @SerializedName("errorCode") var errorCode: Int? = 0,
    @Expose @SerializedName("errorMessage") var errorMessage: String? = null
)
