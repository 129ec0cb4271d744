/*
 * Tracks the app's activities through Application lifecycle callbacks and turns them into
 * foreground, background and destroyed events for registered listeners. A started counter drives
 * the inBackground flag: the first start after background calls onForeground, and the stop that
 * brings the count to zero reports onGameStateChanged with false. A separate created/destroyed
 * counter reports onGameStateChanged with true when it drops to zero. The activities list also
 * serves findTopActivity and scheduleKill, which finishes every live activity and then kills the
 * process after a delay.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Suppressed because this singleton holds Activity references in its lists.
 */
@SuppressLint("StaticFieldLeak")
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    private const val TAG = "ActivityTracker"

    interface StatusListener {
        fun onForeground()
        fun onGameStateChanged(activity: Activity, isDestroyed: Boolean)
    }

    /**
     * Incremented on each start and decremented on each stop, so zero means no activity is
     * started.
     */
    private var startedCount = 0
    private val statusListeners = mutableListOf<StatusListener>()
    /**
     * Starts true so that the first started activity is reported as a foreground event.
     */
    private var inBackground = true
    /**
     * Counts creations minus destructions, separately from the size of the activities list.
     */
    private var activityCount = 0
    /**
     * Copy-on-write, so copies and iterations work on a snapshot even while callbacks add or
     * remove entries.
     */
    val activities = CopyOnWriteArrayList<Activity>()
    private var cachedActivities = LinkedList<Activity>()

    @Synchronized
    fun registerListener(application: Application, listener: StatusListener) {
        // Registered with the first listener only, so each lifecycle event counts once.
        if (statusListeners.isEmpty()) {
            application.registerActivityLifecycleCallbacks(this)
        }
        statusListeners.add(listener)
    }

    fun findTopActivity(): Activity? {
        // Reversed so the most recently created activity is checked first; the result is null if
        // every entry is finishing or destroyed.
        val list = ArrayList(activities)
        list.reverse()
        return list.find { !it.isFinishing && !it.isDestroyed }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        SDKLog.d(TAG, "created $activity,size:${activities.size}")
        activityCount++
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        SDKLog.d(TAG, "started $activity,size:${activities.size}")
        ++startedCount
        // Example: after a stop left the count at zero and set inBackground, the next start makes
        // it 1, so listeners get onForeground once.
        if (startedCount == 1 && inBackground) {
            notifyForeground()
        }
    }

    private fun notifyForeground() {
        if (startedCount > 0) {
            inBackground = false
            statusListeners.forEach {
                it.onForeground()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        SDKLog.d(TAG, "resumed $activity,size:${activities.size}")
    }

    override fun onActivityPaused(activity: Activity) {
        SDKLog.d(TAG, "paused $activity,size:${activities.size}")
    }

    override fun onActivityStopped(activity: Activity) {
        SDKLog.d(TAG, "stopped $activity,size:${activities.size}")
        --startedCount
        if (startedCount == 0) {
            SDKLog.d(TAG, "game stop")
            notifyBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        activityCount--
        SDKLog.d(TAG, "destroyed $activity,size:${activities.size}")
        if (activityCount <= 0) {
            SDKLog.d(TAG, "game destroyed")
            statusListeners.forEach {
                it.onGameStateChanged(activity, true)
            }
        }
    }

    private fun notifyBackground(activity: Activity) {
        inBackground = true
        statusListeners.forEach { it.onGameStateChanged(activity, false) }
    }

    fun scheduleKill() {
        cacheActivities()
        // The 300 ms delay is posted on the main looper, so the finish requests made just above
        // are issued before the process is killed.
        Handler(Looper.getMainLooper()).postDelayed({ killApp() }, 300)
    }

    private fun killApp() {
        SDKLog.i(TAG, "killing")
        Process.killProcess(Process.myPid())
    }

    private fun cacheActivities() {
        // Copied into its own list so that later removals from activities do not affect the walk
        // below.
        cachedActivities = LinkedList(activities)
        finishCachedActivities()
    }

    private fun finishCachedActivities() {
        cachedActivities.forEach {
            if (it.isDestroyed) {
                SDKLog.i(TAG, "activity destroyed $it")
            } else {
                SDKLog.i(TAG, "finish $it")
                it.finish()
            }
        }
    }
}
