package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One message of the cloud channel: its code, its state (0 success, 1 failure), the header and
 * body as JSON text, and the business parameters. Fields may be missing in foreign JSON.
 */
data class CloudGameMessage(
    @SerializedName("messageCode") @Expose val messageCode: Int = -1,
    @SerializedName("state") @Expose val state: Int = 0,
    @SerializedName("businessHeader") @Expose val businessHeader: String? = null,
    @SerializedName("businessBody") @Expose val businessBody: String? = null,
    @SerializedName("businessParameters") @Expose val businessParameters: BusinessParameters? = null
) : Serializable
