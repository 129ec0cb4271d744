/*
 * Carries the exit content as a Gson data class, mapping each field to the JSON key of the same
 * name and nesting its button list as ExitButtonBean entries; all fields are var, so callers can
 * change them after parsing.
 */
package com.hihonor.gamecenter.fallback.core.bean.exit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-arg constructor, so Gson keeps these
 * defaults for keys missing from the JSON; buttons stays null rather than empty when missing, and
 * todayReminderIsOpen is the only flag that starts true.
 */
data class ExitDataBean(
    @Expose
    @SerializedName("backgroundImage")
    var backgroundImage: String = "",
    @Expose
    @SerializedName("link")
    var link: String = "",
    @Expose
    @SerializedName("id")
    var id: String = "",
    @Expose
    @SerializedName("exposeCount")
    var exposeCount: Int = 0,
    @Expose
    @SerializedName("version")
    var version: String = "",
    @Expose
    @SerializedName("buttons")
    var buttons: List<ExitButtonBean>? = null,
    @Expose
    @SerializedName("todayReminderIsOpen")
    var todayReminderIsOpen: Boolean = true,
    @Expose
    @SerializedName("jumpType")
    var jumpType: Int = 0,
    @Expose
    @SerializedName("isLogin")
    var isLogin: Boolean = false,
    @Expose
    @SerializedName("gameCenterDownloadUrl")
    var gameCenterDownloadUrl: String = "",
    @Expose
    @SerializedName("isCheckBoxChecked")
    var isCheckBoxChecked: Boolean = false,
    @Expose
    @SerializedName("exitDialogLastShowTime")
    var exitDialogLastShowTime: Long = 0L,
    @Expose
    @SerializedName("validTime")
    var validTime: Long = 0L,
    @Expose
    @SerializedName("remainCount")
    var remainCount: Int = 0,
    @Expose
    @SerializedName("extendData")
    var extendData: String = ""
)
