/*
 * Holds a single result string that Gson maps from the "result" JSON field.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BindPlayerResultBean(

    @Expose
    @SerializedName("result")
    val result: String? = null,

)
