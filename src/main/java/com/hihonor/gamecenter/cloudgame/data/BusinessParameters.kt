package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account, client and message id a cloud message travels with.
 */
data class BusinessParameters(
    @SerializedName("openid") @Expose val openid: String? = null,
    @SerializedName("token") @Expose val token: String? = null,
    @SerializedName("unionId") @Expose val unionId: String? = null,
    @SerializedName("sessionId") @Expose val sessionId: String? = null,
    @SerializedName("clientPackageName") @Expose val clientPackageName: String? = null,
    @SerializedName("clientVersionName") @Expose val clientVersionName: String? = null,
    @SerializedName("clientVersionCode") @Expose val clientVersionCode: String? = null,
    @SerializedName("messageId") @Expose val messageId: String? = null
) : Serializable
