/*
 * Request body with a package name, app version code, real-name auth mode, scene and tracking
 * string under the shown keys.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class ConfigLoginReq(
    @Expose
    @SerializedName("amsPackageName")
    var amsPackageName: String = "",

    @Expose
    @SerializedName("appVersionCode")
    var appVersionCode: Int = 0,

    @Expose
    @SerializedName("realNameAuthMode")
    var realNameAuthMode: Int = 0,

    @Expose
    @SerializedName("scene")
    var scene: Int = 0,

    @Expose
    @SerializedName("trackingStr")
    var trackingStr: String = ""
) : BaseReqs()
