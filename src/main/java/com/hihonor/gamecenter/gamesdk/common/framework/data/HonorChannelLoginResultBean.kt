package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *渠道登录结果的Model
 *
 */
class HonorChannelLoginResultBean(
    @Expose
    @SerializedName("openId")
    var openId: String = "",
    @Expose
    @SerializedName("unionId")
    var unionId: String = "",
    @Expose
    @SerializedName("token")
    var token: String = "",
    @Expose
    @SerializedName("authCode")
    var authCode: String = "",
    @Expose
    @SerializedName("message")
    var message: String = "",
)
