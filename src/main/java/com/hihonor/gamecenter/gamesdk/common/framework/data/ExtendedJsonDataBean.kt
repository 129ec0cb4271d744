/*
 * Carries extended settings and login session data read from JSON by Gson, each field mapped to
 * its JSON key by name and marked for exposure. Every property is a mutable var, so callers can
 * update values after parsing.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * keys missing from the JSON keep these defaults. riskBangcleSdkSwitch defaults to null, which
 * stays distinct from an explicit false.
 */
data class ExtendedJsonDataBean(
    @SerializedName("hbmode") @Expose var hbmode: Int = 0,
    @SerializedName("rnmode") @Expose var rnmode: Int = 0,
    @SerializedName("helpUrl") @Expose var helpUrl: String = "",
    @SerializedName("gameCenterDownloadUrl") @Expose var gameCenterDownloadUrl: String = "",
    @SerializedName("bindMode") @Expose var bindMode: Int = 0,
    //登录追踪id
    @SerializedName("loginTraceId") @Expose var loginTraceId: String = "",
    //游戏登录的session
    @SerializedName("loginSessionToken") @Expose var loginSessionToken: String = "",
    //游戏内openId
    @SerializedName("openid") @Expose var openId: String = "",
    //游戏内unionId
    @SerializedName("unionId") @Expose var unionId: String = "",
    //游戏内displayName
    @SerializedName("displayName") @Expose var displayName: String = "",
    //游戏内头像url
    @SerializedName("headPictureURL") @Expose var headPictureURL: String = "",
    //bangcle运行时开关
    @SerializedName("riskBangcleSdkSwitch") @Expose var riskBangcleSdkSwitch: Boolean? = null,
    //bangcle相关trace
    @SerializedName("riskBangcleTraceId") @Expose var riskBangcleTraceId: String? = "",
    //bangcle重新初始化次数
    @SerializedName("bangcleReInitCount") @Expose var bangcleReInitCount: Int = 1000
) {
    companion object {
        const val GAME_CONTROL_HEARTBEAT = 1
        /**
         * Equals 0, the same value that hbmode takes when its key is absent.
         */
        const val NORMAL_HEARTBEAT = 0
    }
}
