/*
 * Response model whose optional nested info gives a remaining time in seconds.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetRemainSeBean(
    var data : GetRemainSeInfo? = null
) : BaseRespBean() {
    data class GetRemainSeInfo(
        @Expose @SerializedName("remainSeconds") var remainSeconds: Long? = 0L
    )
}
