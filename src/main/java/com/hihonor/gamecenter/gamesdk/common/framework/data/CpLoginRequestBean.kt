/*
 * Carries an openId, a unionId, a user-click flag and a traceId as Gson-mapped JSON fields; only
 * the two ids are var, so they can change after construction.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CpLoginRequestBean (

    @Expose
    @SerializedName("openId")
    var openId: String = "",

    @Expose
    @SerializedName("unionId")
    var unionId: String = "",

    //是否是用户点击按钮发送
    @Expose
    @SerializedName("isUserClickInit")
    val isUserClickInit: Boolean = false,

    @Expose
    @SerializedName("traceId")
    val traceId: String = "",

    )
