/*
 * Limits how often an operation may run by keeping uptime timestamps of accepted calls inside a
 * sliding window and imposing a cooldown once the window fills. Each tryAcquire first trims
 * expired timestamps, then checks the count, then any active ban, and only then records the call.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger

/**
 * 默认调用接口5次2s，超出30s后可以调用
 */
internal class RateLimiter(
    private val windowMillis: Int = 2000,
    private val maxCalls: Int = 5,
    private val banDurationMillis: Int = 30000
) {

    /**
     * Stays in ascending time order because entries are only appended with uptime values; trimming
     * relies on this to stop at the first recent entry.
     */
    @Volatile
    private var callTimestamps: MutableList<Long> = ArrayList()

    @Volatile
    private var banned = false

    @Volatile
    private var bannedAtMillis = 0L

    companion object {
        private const val TAG = "LimitCall"
    }

    private fun trimExpiredCalls() {
        runCatching {
            val limitTime = SystemClock.uptimeMillis() - windowMillis
            val newList = ArrayList<Long>()
            newList.addAll(callTimestamps)
            val iterator = newList.iterator()
            while (iterator.hasNext()) {
                val time = iterator.next()
                if (time < limitTime) {
                    iterator.remove()
                    IpcLogger.debug(TAG, "remove:$time")
                } else {
                    break
                }
            }
            // The trimmed copy replaces the list reference whole instead of editing the shared
            // list in place.
            callTimestamps = newList
        }.onFailure {
            IpcLogger.debug(TAG, "new")
            callTimestamps = ArrayList<Long>()
        }
    }

    fun tryAcquire(): Boolean {
        trimExpiredCalls()
        if (callTimestamps.size >= maxCalls) {
            IpcLogger.info(TAG, "can not launch")
            // Each rejection at the limit restarts the ban clock. With the defaults, calls at 0,
            // 100, 200, 300 and 400 ms fill the window, so a sixth call at 500 is refused; by 2600
            // the window is empty, but the ban set at 500 still refuses calls until 30500.
            bannedAtMillis = SystemClock.uptimeMillis()
            banned = true
            return false
        }

        val nowMillis = SystemClock.uptimeMillis()
        if (banned) {
            if ((nowMillis - bannedAtMillis) < banDurationMillis) {
                IpcLogger.info(TAG, "can not launch,banned duration")
                // Refused calls are not recorded, so they never add entries to the window.
                return false
            }
        }
        banned = false
        bannedAtMillis = 0
        callTimestamps.add(nowMillis)
        return true
    }
}
