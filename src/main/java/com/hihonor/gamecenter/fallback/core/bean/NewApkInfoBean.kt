/*
 * Holds a new APK's download URL, signature, version data and force-update flag.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class NewApkInfoBean(
    var downloadUrl: String,
    var sign: String,
    var versionName: String,
    var versionCode: Long,
    var forceUpdate: Boolean
)
