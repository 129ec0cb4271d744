/*
 * Wraps a GetLoginBindBean under the JSON key data, which defaults to null.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetLoginBindDataBean(
    @Expose
    @SerializedName("data")
    var data: GetLoginBindBean? = null
):BaseRespBean()
