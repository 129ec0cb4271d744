package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * 登录请求参数
 */
data class LoginDataReq(
    //Ams游戏包名
    @SerializedName("amsPackageName")
    @Expose
    var amsPackageName: String = "",
    // 应用id
    @SerializedName("appId")
    @Expose
    var appId: String = "",
    @SerializedName("oauthCode")
    @Expose
    var oauthCode: String = "",
    @SerializedName("realNameAuthMode")
    @Expose
    var realNameAuthMode: Int = 0,
    // 场景标识
    @SerializedName("scene")
    @Expose
    var scene: Int = 0,
    @SerializedName("trackingStr")
    @Expose
    var trackingStr: String = ""
) : BaseReqs()
