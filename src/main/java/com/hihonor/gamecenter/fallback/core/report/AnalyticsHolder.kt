package com.hihonor.gamecenter.fallback.core.report

import com.hihonor.gamecenter.fallback.core.net.utils.ServerUrls
import com.hihonor.hianalytics.v2.HiAnalyticsInstance
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The analytics SDK's collector once it is set up, and the reporters waiting for it.
 */
object AnalyticsHolder {
    @Volatile
    var analytics: HiAnalyticsInstance? = null
        private set
    private val callbacks = CopyOnWriteArrayList<ReportCallback>()

    /** Sets up the collector on the analytics URL; the waiting reporters then flush. */
    fun init() {
        if (analytics == null) {
            analytics = HiAnalyticsInstance(ServerUrls.getHaUrl())
        }
        callbacks.forEach { it.onFlush() }
    }

    fun register(callback: ReportCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun unregister(callback: ReportCallback) {
        callbacks.remove(callback)
    }
}
