package com.hihonor.gamecenter.fallback.core.report

/** Told when the analytics SDK is ready, to send what was cached. */
interface ReportCallback {
    fun onFlush()
}
