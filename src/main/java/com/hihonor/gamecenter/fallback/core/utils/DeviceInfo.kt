/*
 * Reads the device's maker, model, build display and OS release from Build on every access; model
 * and getHstype both give Build.MODEL.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.os.Build

/** The device's maker, model and system. */
object DeviceInfo {
    val model: String? get() = Build.MODEL
    val productVersion: String? get() = Build.DISPLAY
    val brand: String? get() = Build.BRAND

    fun getHsman(): String = Build.MANUFACTURER

    fun getHstype(): String = Build.MODEL

    fun getOsVer(): String = Build.VERSION.RELEASE
}
