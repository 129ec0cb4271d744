/*
 * Gson-mapped holder pairing an activity's configuration content with its activity code.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so absent values leave them null.
 */
data class LoginRealNameActivityConfig(
    @Expose
    @SerializedName("configContent")
    var configContent: ConfigContent? = null,
    @Expose
    @SerializedName("activityCode")
    var activityCode: String? = null
)
