/*
 * Request body for one app's details; Gson writes each field under its SerializedName key, such as
 * pName for packageName.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * resType starts at 1, unlike the other numeric fields; version and file hash are private, so only
 * the constructor sets them.
 */
data class GetAppDetailReq(
    @Expose
    @SerializedName("resId")
    var resId: Int = 0,

    @Expose
    @SerializedName("pName")
    var packageName: String = "",

    @Expose
    @SerializedName("resType")
    var resType: Int = 1,

    @Expose
    @SerializedName("ver")
    private var packageVersion: Int = 0,

    @Expose
    @SerializedName("fileSha256")
    private val apkSha256: String? = null
):BaseReqs()
