/*
 * Describes one exit button for Gson; each string field maps to the JSON key of the same name.
 */
package com.hihonor.gamecenter.fallback.core.bean.exit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON stay empty strings.
 */
data class ExitButtonBean(
    @Expose
    @SerializedName("code")
    var code: String = "",
    @Expose
    @SerializedName("text")
    var text: String = "",
    @Expose
    @SerializedName("buttonColor")
    var buttonColor: String = "",
    @Expose
    @SerializedName("textColor")
    var textColor: String = ""
)
