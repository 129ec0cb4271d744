/*
 * Holds one dialog for a Session. The task first joins a DialogController queue and is then given
 * a Context. Only after that may show() build the dialog through newDialog(). The controller and
 * the task share the showing and finished flags. cancel either dismisses a showing dialog or
 * removes the task from its queue.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.content.Context
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

abstract class DialogTask<D : FallbackDialog>(
    private var session: Session,
    //弹窗优先级，默认为0
    private var priority: Int = 0,
    //创建dialog后执行的初始化
    private val initBlock: () -> Unit = {},
) {

    private var added = false
    private var context: Context? = null
    private var dialog: D? = null
    private var showing = false

    private var finished = false

    // Throws unless setContext has run first. The new dialog is linked back to this task and
    // stored before initBlock runs, so initBlock can reach it through getDialog().
    fun show(): D {
        val c = context
        if (c == null) {
            throw Exception("DialogTask is not attached to context")
        } else {
            return newDialog().also {
                it.setDialogTask(this)
                dialog = it
                initBlock()
            }
        }
    }

    // Relies on the showing flag that is set from outside. When that flag is false and the task
    // was never enqueued, the controller is null and nothing is removed.
    fun cancel() {
        if (isShowing()) {
            dialog?.dismiss()
            dialog = null
        } else {
            val result = controller?.remove(this)
            SDKLog.i("DialogTask", "remove $this from task queue,$result")
        }

    }

    abstract fun newDialog(): D

    /**
     * 弹窗Task是否已结束
     * [setFinished]置为结束
     */
    fun isFinished(): Boolean {
        return finished
    }

    fun setFinished() {
        finished = true
    }

    private var controller: DialogController? = null

    fun getSession(): Session {
        return this.session
    }

    override fun toString(): String {
        return "${this.dialog?.toString() ?: "null"}${this.hashCode()}"
    }

    // Once enqueue or enqueueInNewQueue has run, a further enqueue throws.
    fun enqueue(session: Session) {
        if (added) {
            throw Exception("already added to task queue")
        }
        added = true

        controller = session.dialogController.also {
            it.add(this)
        }
    }

    // Builds a separate DialogController that holds only this task and registers it in the
    // session's dialogList.
    fun enqueueInNewQueue(session: Session) {
        added = true
        controller = DialogController(session).also {
            it.add(this)
        }
        session.dialogList.add(controller!!)
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext() = context

    fun getPriority() = priority

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isShowing() = showing

    fun getDialog() = dialog
}
