package com.hihonor.gamecenter.fallback.core.report

/**
 * Whether the fallback core's reports are wanted; the cloud mode turns it on at init.
 */
object FallbackReporter {
    @Volatile
    var enabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
