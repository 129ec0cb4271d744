/*
 * Request body for Gson with three exposed fields under fixed JSON keys; loginType defaults to 0
 * and both ids default to null.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BindPlayerRequestBean(
    @Expose
    @SerializedName("loginType")
    val loginType: Int = 0,
    @Expose
    @SerializedName("thirdPlayerId")
    val thirdPlayerId: String? = null,
    @Expose
    @SerializedName("loginTraceId")
    val loginTraceId: String? = null
)
