/*
 * Request body naming a package, its version code, a market id and a pre-publish switch, on top of
 * BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * Non-null defaults of false, empty and zero mean unset fields are still sent.
 */
data class SelfUpdateReq(
    @Expose
    @SerializedName(value = "isPrePublishRequest")
    var isPrePublishRequest: Boolean = false,

    @Expose
    @SerializedName(value = "marketId")
    var marketId: String = "",

    @Expose
    @SerializedName(value = "packageName")
    var packageName: String = "",

    @Expose
    @SerializedName(value = "versionCode")
    var versionCode: Int = 0
) : BaseReqs()
