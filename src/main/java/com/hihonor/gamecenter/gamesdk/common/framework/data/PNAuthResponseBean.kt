/*
 * Holds the openId, authCode and loginType that Gson maps from an authorization response, with
 * each field defaulting to an empty string.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PNAuthResponseBean(
    @SerializedName("openId")
    @Expose
    val openId: String = "",
    @SerializedName("authCode")
    @Expose
    val authCode: String = "",
    @SerializedName("loginType")
    @Expose
    val loginType: String = ""
)
