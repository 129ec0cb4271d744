/*
 * Request body that sends a single optional id under the JSON key "id".
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class CommonDataReq(
    @Expose
    @SerializedName("id")
    var id: String? = null
) : BaseReqs()
