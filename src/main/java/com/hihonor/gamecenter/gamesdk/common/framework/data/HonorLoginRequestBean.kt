package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Description 请求登陆Bean
 */

data class HonorLoginRequestBean(
    @Expose
    @SerializedName("bindMode")
    var bindMode: Int = 0,
    @Expose
    @SerializedName("appId")
    val appId: String = "",
    @Expose
    @SerializedName("openId")
    val openId: String = "",
    @Expose
    @SerializedName("unionId")
    val unionId: String = "",
    @Expose
    @SerializedName("traceId")
    val traceId: String = "",
    @Expose
    @SerializedName("phoneNumberRequired")
    val phoneNumberRequired: Boolean = false,
    @Expose
    @SerializedName("isUserClickInit")
    val isUserClickInit: Boolean = false,
    @Expose
    @SerializedName("sessionToken")
    val sessionToken: String = "",
    @Expose
    @SerializedName("headPictureURL")
    val headPictureURL: String = "",
    @Expose
    @SerializedName("displayName")
    val displayName: String = ""
)
