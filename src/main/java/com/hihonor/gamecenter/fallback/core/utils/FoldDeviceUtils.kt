package com.hihonor.gamecenter.fallback.core.utils

/** The fold state of a foldable device. */
object FoldDeviceUtils {
    /** A foldable showing its small, folded screen. */
    val isFoldScreen: Boolean
        get() = DeviceUtils.isFoldDevice() && !isFoldExpanded()

    fun isFoldExpanded(): Boolean = DeviceUtils.isFoldableExpanded()
}
