package com.hihonor.gamecenter.fallback.core.utils

/**
 * Joins the in-process core to the SDK at start.
 */
object FallbackManager {
    fun init() {
    }
}
