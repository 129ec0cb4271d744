/*
 * Carries plugin settings that Gson reads from JSON: float-layer options, install-tip frequency,
 * version codes, CPU types and download details such as size, SHA-256 and URLs. isForceUpdate
 * reduces upgradeMode to a yes-or-no answer.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * upgradeMode has no default, so there is no no-arg constructor; Gson then fills only keys present
 * in the JSON and does not apply these defaults.
 */
data class UnionPluginSysConfigValue(
    @Expose @SerializedName("floatLayerEnable")
    var floatLayerEnable: Boolean = false,
    @Expose @SerializedName("floatSideBarPosition")
    var floatSideBarPosition: Int = 0,
    @Expose @SerializedName("gamecenterInstallTipsFrequence")
    var gamecenterInstallTipsFrequence: Int = 0,
    @Expose @SerializedName("h5zipVersionCode")
    var h5zipVersionCode: String = "",
    @Expose @SerializedName("memo")
    var memo: String = "",
    @Expose @SerializedName("unionSdkVersionCodes")
    var unionSdkVersionCodes: String = "",
    @Expose @SerializedName("cpuTypes")
    var cpuTypes: String = "",
    @Expose @SerializedName("pluginVersionName")
    var pluginVersionName: String = "",
    @Expose @SerializedName("pluginVersionCode")
    var pluginVersionCode: String = "",
    @Expose @SerializedName("fileSha256")
    var fileSha256: String = "",
    @Expose @SerializedName("fileSize")
    var fileSize: String = "",
    @Expose @SerializedName("fileObsUrl")
    var fileObsUrl: String = "",
    @Expose @SerializedName("downUrl")
    var downUrl: String = "",
    @Expose @SerializedName("upgradeMode")
    var upgradeMode: Int
) {
    /**
     * 是否强制更新
     */
    fun isForceUpdate(): Boolean {
        // Only mode 2 forces an update, so 1 or 0 returns false.
        return upgradeMode == 2
    }
}
