package com.hihonor.gamecenter.fallback.core.utils

import android.content.pm.PackageManager
import android.content.res.Resources
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

/**
 * The kind of device: tablet, foldable, notch.
 */
object DeviceUtils {
    private fun config() = AppContextProvider.sAppContext.resources.configuration

    fun isTablet(): Boolean = config().smallestScreenWidthDp >= 600

    /** Tablets and unfolded foldables. */
    fun isLargeScreen(): Boolean = isTablet() || isFoldableExpanded()

    fun isFoldDevice(): Boolean =
        AppContextProvider.sAppContext.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

    /** An unfolded foldable: a screen close to square. */
    fun isFoldableExpanded(): Boolean {
        if (!isFoldDevice()) return false
        val c = config()
        return c.screenWidthDp > 0 && c.screenHeightDp > 0 &&
            maxOf(c.screenWidthDp, c.screenHeightDp).toFloat() / minOf(c.screenWidthDp, c.screenHeightDp) < 1.5f
    }

    /** Whether the display has a cutout. */
    fun isCutScreen(): Boolean {
        val system = Resources.getSystem()
        val id = system.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
        return id != 0 && system.getString(id).isNotEmpty()
    }
}
