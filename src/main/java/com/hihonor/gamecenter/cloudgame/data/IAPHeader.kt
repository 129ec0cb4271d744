/*
 * Holds three strings that Gson reads and writes under identical JSON keys, all marked @Expose,
 * and that Java serialization accepts.
 */
package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IAPHeader(
    @SerializedName("appId") @Expose val appId: String,
    @SerializedName("cpId") @Expose val cpId: String,
    @SerializedName("packageName") @Expose val packageName: String
): Serializable
