package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * @FileName: com.hihonor.gamecenter.fallback.core.bean.ConfigReq
 */
data class ConfigReq(
    @Expose
    @SerializedName("amsPackageName")
    var amsPackageName: String = "",
    @Expose
    @SerializedName("appVersionCode")
    var appVersionCode: Int = 0,
) : BaseReqs()
