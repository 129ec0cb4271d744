/*
 * Login-bind payload read from the JSON key bindMode, which defaults to 0.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetLoginBindBean(
    @Expose
    @SerializedName("bindMode")
    var bindMode: Int = 0
):BaseRespBean()
