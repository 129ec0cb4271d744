/*
 * Reports signs of a rooted device or of an emulator from build properties and well-known su
 * locations.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import android.os.Build
import java.io.File

/** Signs of a tampered or emulated device. */
object DeviceSecurityChecker {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    /**
     * True if the build was signed with test keys or any listed su file exists; TAGS can be null,
     * hence the safe call.
     */
    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") ||
        Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")
}
