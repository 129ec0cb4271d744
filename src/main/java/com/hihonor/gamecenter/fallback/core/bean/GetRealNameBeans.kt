/*
 * Response model for a real-name check, with a nested result holding two verification flags and an
 * activity object.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetRealNameBeans(
    @Expose @SerializedName("data") var data: GetRelInfo? = null
) :BaseRespBean(){
    data class GetRelInfo(
        @Expose @SerializedName("hasRealName") var hasRealName: Boolean? = false,
        @Expose @SerializedName("isAdult") var isAdult: Boolean? = false,
        @Expose @SerializedName("realActivityRet") var realActivityRet: RealNameActivityBean? = null
    )
}
