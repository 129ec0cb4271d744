/*
 * Gson-mapped APK metadata for one app: its identity, download URL and checksum, and its version
 * and update details.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fields
 * missing from the JSON keep these defaults rather than staying null. iconUrl defaults to null and
 * appStoreUpdateDeepLink to an empty string, and only appStoreUpdateDeepLink can be reassigned.
 */
data class AppInfoBtoBean(
    @Expose
    @SerializedName("apkId")
    val apkId: Long = 0,
    @Expose
    @SerializedName("apkName")
    val apkName: String = "",
    @Expose
    @SerializedName("apkUrl")
    val apkUrl: String = "",
    @Expose
    @SerializedName("md5")
    val md5: String = "",
    @Expose
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @Expose
    @SerializedName("hot")
    val hot: Long = 0,
    @Expose
    @SerializedName("packageName")
    val packageName: String = "",
    @Expose
    @SerializedName("versionCode")
    val versionCode: Long = 0,
    @Expose
    @SerializedName("akpSign")
    val akpSign: String = "",
    @Expose
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean = false,
    @Expose
    @SerializedName("updateDescription")
    val updateDescription: String = "",
    @Expose
    @SerializedName("versionName")
    val versionName: String = "",
    @Expose
    @SerializedName("apkSize")
    val apkSize: Long = 0,
    @Expose
    @SerializedName("appStoreUpdateDeepLink")
    var appStoreUpdateDeepLink: String? = ""
)
