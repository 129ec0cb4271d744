/*
 * Request body carrying a login trace id and a third-party player id under the shown JSON keys.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class BindPlayerReq(
    @Expose
    @SerializedName("loginTraceId")
    val loginTraceId: String? = null,
    @Expose
    @SerializedName("thirdPlayerId")
    val thirdPlayerId: String? = null
) : BaseReqs()
