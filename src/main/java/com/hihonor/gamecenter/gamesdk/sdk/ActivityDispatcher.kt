/*
 * Queues blocks that need a visible screen and runs them with the resumed activity, which it
 * tracks through lifecycle callbacks. runOnActivity runs a block at once when a live activity is
 * resumed and queues it otherwise. onActivityResumed drains the queue in order.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import java.util.LinkedList

/**
 * Runs blocks on the main thread with the game's visible screen, holding them until one is
 * visible.
 */
class ActivityDispatcher private constructor() : Application.ActivityLifecycleCallbacks {

    private val waiting = LinkedList<(Activity) -> Unit>()
    private var resumed: Activity? = null

    fun runOnActivity(block: (Activity) -> Unit) {
        MultipleExecutor.runOnUiThread {
            // A resumed screen that is finishing or destroyed counts as absent, so the block
            // waits.
            val visible = resumed?.takeIf { !it.isFinishing && !it.isDestroyed }
            if (visible != null) block(visible) else waiting.add(block)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
        // Checked again before each block: if resumed has changed or this activity is finishing,
        // the remaining blocks stay queued.
        while (waiting.isNotEmpty() && resumed === activity && !activity.isFinishing) {
            waiting.poll()!!.invoke(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the tracked activity clears it, so a late pause of an older screen leaves the
        // current one in place.
        if (resumed === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        val instance = ActivityDispatcher()
    }
}
