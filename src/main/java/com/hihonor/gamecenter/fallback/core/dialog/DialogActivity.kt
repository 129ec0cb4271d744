/*
 * Hosts a queue of dialogs for a DialogController that callers must first store in taskQueuesMap
 * under the integer they pass as the "task_queue_key" intent extra. onCreate sets full-screen
 * window flags, registers the activity in activitiesMap under its controller and asks the
 * controller to show the next dialog. finish() captures the controller's current dialog and sets
 * finished. onDestroy then dismisses either that captured dialog or the controller's current one.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.concurrent.ConcurrentHashMap

class DialogActivity : Activity(){
    /**
     * Stays null when the key is missing or unknown, so finish, onDestroy and
     * onConfigurationChanged skip all controller work.
     */
    private var taskQueue: DialogController? = null
    private var dialog: FallbackDialog? = null
    /**
     * Set only in finish(); tells onDestroy to dismiss the dialog captured at finish time.
     */
    private var finished = false

    companion object {
        /**
         * Shared by all instances; the caller fills it through taskQueuesMap before launching this
         * activity.
         */
        private val taskQueues: ConcurrentHashMap<Int, DialogController> = ConcurrentHashMap()
        /**
         * Holds one activity per controller; a newer instance for the same controller overwrites
         * the older entry.
         */
        private val activities: ConcurrentHashMap<DialogController, DialogActivity> = ConcurrentHashMap()
        val taskQueuesMap get() = taskQueues
        val activitiesMap get() = activities
    }

   override fun finish() {
       SDKLog.i("DialogActivity", "finish()")
       runCatching {
           taskQueue?.also { controller ->
               val activity: DialogActivity? = activities[controller]
               SDKLog.i(
                   "DialogActivity",
                   "finish,activity:${activity?.hashCode() ?: 0},@${hashCode()},${activity === this}"
               )
               // The identity check stops an older instance that finishes late from removing the
               // entry a newer instance registered.
               if (activity === this) {
                   activities.remove(controller)
               }
           SDKLog.i(
                   "DialogActivity",
                   "dialog,@${controller.dialog?.hashCode() ?: 0}"
               )
               // Snapshot now, because the controller may hold a different dialog by the time
               // onDestroy runs.
               dialog = controller.dialog
               SDKLog.i("DialogActivity", "finish,dialog,@${controller.info()}")
               finished = true
           }
       }.onFailure { throwable ->
           SDKLog.i(
               "DialogActivity",
               "finish error ${throwable.message},@${hashCode()}"
           )
       }
       super.finish()
   }

    override fun getResources(): Resources {
        // Every resource lookup in this activity returns what ScreenUtils.setDefaultFontDisplay
        // gives back for the base resources.
        return ScreenUtils.setDefaultFontDisplay(super.getResources())
    }
   override fun onConfigurationChanged(newConfig: Configuration) {
       super.onConfigurationChanged(newConfig)
       SDKLog.i(
           "DialogActivity",
           "onConfigurationChanged @${hashCode()} orientation=${newConfig.orientation}"
       )
       // Forward only while the activity is alive, so a finishing instance does not lay out its
       // dialog again.
       if (!isFinishing && !isDestroyed) {
           taskQueue?.dialog?.onConfigurationChanged(newConfig)
       }
   }
    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
       // 仅在 SDK >= 28 时生效
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

           val layoutParams = window?.attributes
           layoutParams?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
           window?.attributes = layoutParams
           window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
       }
       // 应用初始沉浸式标志
        window?.decorView?.applyImmersiveFlags()

       runCatching {
           // A null intent or missing extra gives -1; unless a controller is stored under -1, the
           // lookup is null and the activity finishes below.
           val taskKey = intent?.getIntExtra("task_queue_key", -1) ?: -1
           taskQueue = taskQueues[taskKey]
       }.onFailure {
           SDKLog.e("DialogActivity", "getIntExtra failed: ${it.message}")
       }

       val taskQueue = taskQueue ?: run {
           SDKLog.i(
               "DialogActivity",
               "taskQueue is null,@${hashCode()}"
           )
           finish()
           // Returning stops anything from being registered or shown for an activity that has no
           // controller.
           return
       }
       // Registered before showNext, so the entry exists while the controller shows its dialog.
       activities[taskQueue] = this
       //如果显示完了，重新触发显示下一个
       if (taskQueue.pendingCount == 0) {
           SDKLog.i(
               "DialogActivity",
               "taskQueue is empty,@${hashCode()}"
           )
           this.taskQueue?.showNext()
       } else {
           SDKLog.d("DialogActivity", "create,@${hashCode()}")
           actionBar?.hide()
           this.taskQueue?.showNext()
       }
   }

    /**
     * Hides the status and navigation bars; with sticky immersive mode a swipe shows them only for
     * a short time.
     */
    private fun View.applyImmersiveFlags() {
        systemUiVisibility =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onDestroy() {
        runCatching {
            taskQueue?.also { controller ->
                val activity: DialogActivity? = activities[controller]
                SDKLog.i(
                    "DialogActivity",
                    "destroy,@${hashCode()},${activity === this}"
                )
                if (activity === this) {
                    activities.remove(controller)
                }
                // Example: finish() captured dialog A, then the controller moved on to dialog B;
                // only A is dismissed here.
                if (finished) {
                    SDKLog.i(
                        "DialogActivity",
                        "finished dialog,@${dialog?.hashCode() ?: 0}"
                    )
                    dialog?.dismiss()
                } else {
                    SDKLog.i(
                        "DialogActivity",
                        "dialog,@${controller.dialog?.hashCode() ?: 0}"
                    )
                    controller.dialog?.dismiss()
                }
            }
        }.onFailure { throwable ->
            SDKLog.i(
                "DialogActivity",
                "destroy error ${throwable.message},@${hashCode()}"
            )
        }
        // runCatching catches any error in the cleanup above, so the superclass teardown still
        // runs.
        super.onDestroy()
        SDKLog.i("DialogActivity", "destroy finish,@${hashCode()}")
    }

}
