package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo

object ApkInstaller {
    /** Limits the intent to one package; an intent that refuses it is left as it is. */
    fun setPackageSafely(intent: Intent, packageName: String) {
        runCatching { intent.setPackage(packageName) }
    }

    /** null when the package is not installed. */
    fun getPackageInfo(context: Context, packageName: String): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(packageName, 0) }.getOrNull()
}
