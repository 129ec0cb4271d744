/*
 * Request body pairing an app identifier with a tracking string.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * Both fields are non-null and default to empty strings.
 */
data class GetLoginOutReq(
    @Expose @SerializedName("appId") var appId: String = "",
    @Expose @SerializedName("trackingStr") var trackingStr: String = ""
) : BaseReqs()
