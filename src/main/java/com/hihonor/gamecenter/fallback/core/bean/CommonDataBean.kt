/*
 * Response that holds an optional id alongside the inherited error code and message.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CommonDataBean(
    @Expose
    @SerializedName("id")
    var id: String? = null
) : BaseRespBean()
