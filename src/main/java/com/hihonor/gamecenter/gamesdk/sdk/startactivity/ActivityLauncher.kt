/*
 * Starts one activity named by package and class name, using the Activity that
 * ActivityDispatcher.instance.runOnActivity hands to its block, and passes the task queue key as
 * the extra task_queue_key. If the target activity is missing, the ActivityNotFoundException is
 * logged rather than thrown, and the transition animation is turned off.
 */
package com.hihonor.gamecenter.gamesdk.sdk.startactivity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class ActivityLauncher(
    // 要启动的 Activity 包名
    private val packageName: String,
    // 要启动的 Activity 名
    private val activityName: String,
    // 传给目标 Activity 的任务队列 key
    private val taskQueueKey: Int
) {

    fun launch() {
        ActivityDispatcher.instance.runOnActivity { activity: Activity ->
            // 启动目标 Activity，并关闭切换动画
            val intent = Intent()
            intent.setClassName(packageName, activityName)
            intent.putExtra("task_queue_key", taskQueueKey)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "showDialogActivity failed: ${e.message}")
            }
            // This runs whether or not startActivity succeeded.
            activity.overridePendingTransition(0, 0)
        }
    }

    companion object {
        private const val TAG = "ActivityLauncher"
    }
}
