package com.hihonor.gamecenter.fallback.core.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Window

/**
 * A dialog of the in-process core, shown by its task's controller; when it goes, the controller
 * shows the next. Untitled: its content is all it shows.
 */
open class FallbackDialog(context: Context) : Dialog(context) {
    private var task: DialogTask<*>? = null
    internal var onGone: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setDialogTask(task: DialogTask<*>) {
        this.task = task
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun dismiss() {
        super.dismiss()
        gone()
    }

    /** Dismisses without an animation. */
    open fun dismissImmediately() {
        super.dismiss()
        gone()
    }

    private fun gone() {
        task?.setShowing(false)
        task?.setFinished()
        val callback = onGone
        onGone = null
        callback?.invoke()
    }
}
