/*
 * Holds nine non-null string values that Gson maps to and from JSON keys of the same names, and
 * that Java serialization can also write.
 */
package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GameHeader(
    @SerializedName("openid") @Expose val openid: String,
    @SerializedName("token") @Expose val token: String,
    @SerializedName("unionId") @Expose val unionId: String,
    @SerializedName("sessionId") @Expose val sessionId: String,
    @SerializedName("clientPackageName") @Expose val clientPackageName: String,
    @SerializedName("clientVersionName") @Expose val clientVersionName: String,
    @SerializedName("clientVersionCode") @Expose val clientVersionCode: String,
    @SerializedName("gameSdkVersionName") @Expose val gameSdkVersionName: String,
    @SerializedName("gameSdkVersionCode") @Expose val gameSdkVersionCode: String
): Serializable
