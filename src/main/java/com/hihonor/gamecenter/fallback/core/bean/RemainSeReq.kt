/*
 * Request body holding a single appId, serialized by Gson alongside any fields inherited from
 * BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class RemainSeReq(
    @Expose
    @SerializedName(value = "appId")
    var appId: String = ""
) : BaseReqs()
