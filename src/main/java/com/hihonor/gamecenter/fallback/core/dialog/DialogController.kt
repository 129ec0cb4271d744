package com.hihonor.gamecenter.fallback.core.dialog

import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

/**
 * A queue of dialogs shown one after another in a DialogActivity of the client's process. The
 * activity is started for the first dialog and finishes when the queue is empty.
 */
class DialogController(private val session: Session) {
    private val key = nextKey.incrementAndGet()
    private val queue = LinkedList<DialogTask<*>>()
    private var current: DialogTask<*>? = null
    private var starting = false

    /** The dialog on screen. */
    var dialog: FallbackDialog? = null
        private set

    val pendingCount: Int
        get() = synchronized(queue) { queue.size }

    init {
        DialogActivity.taskQueuesMap[key] = this
    }

    fun info(): String = "controller $key, current $current, pending $pendingCount"

    fun add(task: DialogTask<*>) {
        synchronized(queue) {
            val at = queue.indexOfFirst { it.getPriority() < task.getPriority() }
            if (at < 0) queue.add(task) else queue.add(at, task)
        }
        TaskExecutor.runOnMain { showNext() }
    }

    fun remove(task: DialogTask<*>): Boolean = synchronized(queue) { queue.remove(task) }

    /** Shows the next dialog, starting the host activity first; with none left the activity goes. */
    fun showNext() {
        if (dialog != null) return
        val activity = DialogActivity.activitiesMap[this]
        if (activity == null) {
            if (pendingCount > 0 && !starting) {
                starting = true
                session.clientBridge.startDialogActivity(session.clientPackageName, Constants.FALLBACK_ACTIVITY_NAME, key)
            }
            return
        }
        starting = false
        val task = synchronized(queue) { queue.poll() }
        if (task == null) {
            activity.finish()
            return
        }
        current = task
        task.setContext(activity)
        val shown = runCatching { task.show() }.onFailure { SDKLog.e(TAG, "show failed: ${it.message}") }.getOrNull()
        if (shown == null) {
            current = null
            showNext()
            return
        }
        dialog = shown
        shown.onGone = {
            dialog = null
            current = null
            TaskExecutor.runOnMain { showNext() }
        }
        task.setShowing(true)
        shown.show()
    }

    /** Drops the waiting dialogs and closes the one on screen. */
    fun clear() {
        synchronized(queue) { queue.clear() }
        dismiss(true)
    }

    /** Hides the dialog on screen; it stays in place. */
    fun hide() {
        dialog?.hide()
    }

    /** Forgets the dialog on screen, so the next one can show. */
    fun reset() {
        dialog?.onGone = null
        dialog = null
        current = null
    }

    fun dismiss(immediately: Boolean) {
        val shown = dialog ?: run {
            DialogActivity.activitiesMap[this]?.takeIf { pendingCount == 0 }?.finish()
            return
        }
        if (immediately) shown.dismissImmediately() else shown.dismiss()
    }

    companion object {
        private const val TAG = "DialogController"
        private val nextKey = AtomicInteger()
    }
}
