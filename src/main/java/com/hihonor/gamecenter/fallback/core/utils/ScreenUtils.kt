package com.hihonor.gamecenter.fallback.core.utils

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Process
import com.hihonor.framework.common.SystemPropUtils

/**
 * The SDK's screens use the default font size, whatever the system's setting.
 */
object ScreenUtils {

    /** The resources with the font scale put back to 1. */
    @Suppress("DEPRECATION")
    fun setDefaultFontDisplay(resources: Resources): Resources {
        if (resources.configuration.fontScale != 1f) {
            val config = Configuration(resources.configuration)
            config.fontScale = 1f
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    fun updateResources(resources: Resources) {
        setDefaultFontDisplay(resources)
    }

    /** A configuration with the default font size, for a screen's base context. */
    fun localeConfiguration(resources: Resources?): Configuration {
        val config = Configuration(resources?.configuration ?: Resources.getSystem().configuration)
        config.fontScale = 1f
        return config
    }

    /** The ROM version of the brand's system, "" when the device has none. */
    fun romOsVersion(brand: String?): String =
        SystemPropUtils.getProperty("get", "ro.build.version.magic", "android.os.SystemProperties", "")

    /** "1" when the app runs in a second user space (a parallel app), else "0". */
    fun isParallelSpace(): String = if (Process.myUid() / 100000 != 0) "1" else "0"
}
