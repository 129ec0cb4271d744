/*
 * Request body reporting a cancel event: an event code, an optional trace id and optional
 * EventData, serialized by Gson on top of BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class ReportCancelEventReq(
    @Expose
    @SerializedName(value = "eventCode")
    var eventCode: String = "",

    @Expose
    @SerializedName(value = "traceId")
    var traceId: String? = null,

    @Expose
    @SerializedName(value = "eventData")
    var eventData: EventData? = null
) : BaseReqs()
