/*
 * Fetches a package's PackageInfo with no extra flags, turning a null context or any failure into
 * a null result after logging it.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import android.content.Context
import android.content.pm.PackageInfo

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

object PackageUtils {

    /**
     * get package'info
     *
     * @param context context
     * @param pkgName pkgName
     * @return package info
     */
    fun getPackageInfo(
        context: Context?,
        pkgName: String
    ): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            // With a null context the safe calls skip the lookup and null is returned without
            // logging; an uninstalled package throws and is logged under the tag AM.
            val packageManager = context?.packageManager
            packageInfo =
                packageManager?.getPackageInfo(pkgName, 0)
        } catch (e: Throwable) {
            SDKLog.e(
                "AM",
                "getAppInfo " + "Exception: " + e
            )
        }
        return packageInfo
    }

}
