/*
 * Builds its view in code: a white, padded vertical layout with the centred message above a row of
 * equal-width buttons, cancel to the left of confirm. Each button dismisses the dialog before
 * running its callback. The nested Task makes the dialog from the context its controller supplies
 * and reports when it is on screen.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * A message with a confirm and a cancel button (none for an empty cancelText); each closes the
 * dialog first.
 */
class ConfirmDialog(
    context: Context,
    message: String,
    confirmText: String,
    cancelText: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : BaseDialog(context) {

    init {
        // 24 dp in pixels: a density of 2.75 gives 66.
        val padding = (context.resources.displayMetrics.density * 24).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        layout.addView(TextView(context).apply {
            text = message
            setTextColor(0xFF000000.toInt())
            gravity = Gravity.CENTER
        })
        val buttons = LinearLayout(context)
        // With cancelText "" only the confirm button is added, and with width 0 and weight 1 it
        // fills the whole row.
        if (cancelText.isNotEmpty()) buttons.addView(Button(context).apply {
            text = cancelText
            setOnClickListener {
                // Dismissing first means the dialog is gone before the callback runs.
                dismiss()
                onCancel()
            }
        }, LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(Button(context).apply {
            text = confirmText
            setOnClickListener {
                dismiss()
                onConfirm()
            }
        }, LinearLayout.LayoutParams(0, -2, 1f))
        layout.addView(buttons)
        setContentView(layout)
        // The back key and outside touches do not close it, so only a button does.
        setCancelable(false)
    }

    class Task(
        session: Session,
        private val message: String,
        private val confirmText: String,
        private val cancelText: String,
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit,
        private val onShown: () -> Unit = {}
    ) : DialogTask<ConfirmDialog>(session) {
        // This relies on the context the controller sets before showing; a null context throws
        // here.
        override fun newDialog() = ConfirmDialog(getContext()!!, message, confirmText, cancelText, onConfirm, onCancel).apply {
            setOnShowListener { onShown() }
        }
    }
}
