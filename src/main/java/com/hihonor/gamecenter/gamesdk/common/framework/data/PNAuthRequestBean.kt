package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
* 预拉取鉴权请求参数
*
* */
class PNAuthRequestBean(
    @Expose
    @SerializedName("appId")
    val appId: String = "",
)
