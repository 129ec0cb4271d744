/*
 * Serializable holder for two optional strings, both null by default, whose JSON keys are fixed by
 * @SerializedName.
 */
package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExtraParameters(
    @Expose
    @SerializedName("activityVisibleStatus")
    val activityVisibleStatus: String? = null,

    @Expose
    @SerializedName("cloudGameSource")
    val cloudGameSource: String? = null,

    ) : Serializable
