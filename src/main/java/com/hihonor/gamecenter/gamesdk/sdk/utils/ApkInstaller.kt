package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.provider.ApkFileProvider
import java.io.File

object ApkInstaller {
    /** Limits the intent to one package; an intent that refuses it is left as it is. */
    fun setPackageSafely(intent: Intent, packageName: String) {
        runCatching { intent.setPackage(packageName) }
    }

    /** null when the package is not installed. */
    fun getPackageInfo(context: Context, packageName: String): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(packageName, 0) }.getOrNull()

    /**
     * Starts the system installer for the package file, its result going back to the activity;
     * false when the file is missing or no installer starts. The report source is "1" for the
     * core app's package, which makes the report check whether the core app is installed.
     */
    fun installApk(activity: Activity, path: String, isHonorService: Boolean, report: (String) -> Unit): Boolean {
        val file = File(path)
        if (!file.isFile) return false
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(ApkFileProvider.uriFor(activity, file), ApkFileProvider.MIME_APK)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return runCatching { activity.startActivityForResult(intent, REQUEST_INSTALL) }
            .onSuccess { report(if (isHonorService) "1" else "2") }.isSuccess
    }

    /** Opens the URL in a browser. */
    fun openBrowser(url: String?) {
        if (url.isNullOrEmpty()) return
        runCatching {
            AppContextProvider.sAppContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private const val REQUEST_INSTALL = 1001
}
