/*
 * Measures play time while the user is logged in and in the foreground, reports it, and runs the
 * heartbeat alongside. onLogin and onForeground open an interval by stamping startTime and
 * starting HeartbeatManager. onBackground closes the interval, reports the elapsed seconds through
 * ReportManager and stops the heartbeat. A startTime of 0 means no interval is open, and
 * foreground changes only start timing after an earlier onLogin.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback.heartbeat

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.sdk.fallback.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings

/**
 * 记录上报时长
 */
class FallbackDurationCollector {
    companion object {
        private val INSTANCE = FallbackDurationCollector()

        val instance: FallbackDurationCollector
            get() = INSTANCE
    }

    private val tag = "FallbackDurationCollector"

    // 开始时间
    private var startTime: Long = 0

    // 结束时间
    private var endTime: Long = 0

    // 用户是否已登录状态
    private var loggedIn = false

    // 是否在前台状态
    private var inForeground = false

    //是否首次上报时长，true：首次，false：非首次
    private var firstLaunch = true

    private fun reportDuration() {
        //结束时间
        endTime = SystemClock.elapsedRealtime()
        SDKLog.i(tag, "end")
        // Whole seconds, truncated: a startTime of 10000 and an endTime of 70900 give 60.
        val duration = (endTime - startTime) / 1000
        SDKLog.d(tag, "duration:$duration")
        //上报一次数据后重置开始时间
        ReportManager.reportTimestamp(nextStartType(), duration.toString())
        // Zero marks the interval as reported, and onBackground relies on it to skip a second
        // report.
        startTime = 0L
    }

    //首次上报使用“1”，之后使用“2”
    private fun nextStartType(): String {
        val type: String
        // firstLaunch lives in the one shared instance, so only the first report in the process
        // uses "1".
        if (firstLaunch) {
            firstLaunch = false
            type = "1"
        } else {
            type = "2"
        }
        return type
    }

    fun onForeground() {
        SDKLog.i(tag, "fallback foreground")
        inForeground = true
        if (!loggedIn) return
        startTiming("foreground")
        HeartbeatManager.instance.startHeartbeat(CloudGameSettings.heartbeatInterval)
    }

    fun onLogin() {
        SDKLog.i(tag, "login")
        inForeground = true
        loggedIn = true
        startTiming("login")
        HeartbeatManager.instance.startHeartbeat(CloudGameSettings.heartbeatInterval)
    }

    fun onBackground(reason: Int) {
        SDKLog.i(tag, "background:$reason")
        inForeground = false
        if (!loggedIn) return
        // Reason 2 also ends the login, so later onForeground calls record the state but do not
        // restart timing until onLogin.
        if (reason == 2) {
            loggedIn = false
        }
        // Already in the background (a logout right after it), the time was reported then.
        if (startTime == 0L) return
        reportDuration()
        HeartbeatManager.instance.stop()
    }

    private fun startTiming(type: String) {
        // Both callers shown make this guard true before they call it; reportPlayUpTime runs
        // either way with the current startTime.
        if (loggedIn && inForeground) {
            startTime = SystemClock.elapsedRealtime()
            SDKLog.i(tag, "start")
        }
        ReportManager.reportPlayUpTime(type, startTime)
    }

}
