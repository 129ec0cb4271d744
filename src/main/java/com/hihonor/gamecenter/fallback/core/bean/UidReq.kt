/*
 * Gson request bean that sends uid, country and packageName under JSON keys of the same names,
 * each empty by default.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * Same shape as UdidReq, but keyed by uid alone.
 */
data class UidReq(
    @Expose
    @SerializedName("uid")
    var uid: String = "",
    @Expose
    @SerializedName("country")
    var country: String = "",
    @Expose
    @SerializedName("packageName")
    var packageName: String = ""
) : BaseReqs()
