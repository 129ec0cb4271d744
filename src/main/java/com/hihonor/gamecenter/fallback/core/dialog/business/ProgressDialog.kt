/*
 * Shows a non-cancelable download progress dialog with a message, percentage text, progress bar,
 * an optional install title and an optional cancel button. Callers chain setMessage and
 * setProgress, register a DialogActionListener, and end it with dismiss or dismissAfter. The
 * clickDismissed flag decides what dismiss reports: after a cancel click or a scheduled
 * dismissAfter it stays silent, otherwise it calls the listener's onShow. ProgressDialogBuilder
 * creates it for a DialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.os.CancellationSignal
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.listener.DialogActionListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

@SuppressLint("UseCompatLoadingForDrawables")
internal class ProgressDialog constructor(context: Context, hideCancel: Boolean, showInstallTitle: Boolean) :
    BaseDialog(context) {

    private val tag = "DPDialog"
    /**
     * Set by the cancel click and by dismissAfterWithListener and never reset, so once true no
     * later dismiss calls onShow.
     */
    private var clickDismissed: Boolean = false
    private var listener: DialogActionListener? = null

    private var messageView: TextView? = null
    private var progressView: TextView? = null
    private var cancelButton: Button? = null
    private var progressBar: ProgressBar? = null
    private var titleView: TextView? = null

    init {
        // Views are bound in init, so the setters work as soon as the constructor returns.
        this.setContentView(
            ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_download_progress", R.layout.gcjoint_sdk_dialog_download_progress)
        )
        setCancelable(false)
        messageView = findViewById(ResourceUtil.getIdId(context, "tv_message", R.id.tv_message))
        progressView = findViewById(ResourceUtil.getIdId(context, "tv_progress", R.id.tv_progress))
        cancelButton = findViewById(ResourceUtil.getIdId(context, "tv_cancel", R.id.tv_cancel))
        progressBar = findViewById(ResourceUtil.getIdId(context, "progress_bar", R.id.progress_bar))
        titleView = findViewById(ResourceUtil.getIdId(context, "game_sdk_hwdialogpattern_title", R.id.game_sdk_hwdialogpattern_title))
        val cancel: TextView = findViewById(ResourceUtil.getIdId(context, "tv_cancel", R.id.tv_cancel))
        if(showInstallTitle){
            titleView?.visibility=View.VISIBLE
            titleView?.setText(ResourceUtil.getStringId(AppContextProvider.sAppContext,"game_sdk_service_apk_install", R.string.game_sdk_service_apk_install))
        } else {
            titleView?.visibility=View.GONE
        }
        // With the button hidden there is no click handler, so only a programmatic dismiss ends
        // the dialog.
        if (hideCancel) {
            cancel.visibility = View.GONE
        } else {
            cancel.visibility = View.VISIBLE
            cancel.setOnClickListener {
                SDKLog.i(tag, "ProgressDialog cancel click cancelListener =" + listener)
                // Set before onCancel, so if the listener dismisses the dialog, dismiss skips
                // onShow.
                clickDismissed = true
                listener?.onCancel()
            }
        }
    }

    fun setMessage(id: Int): ProgressDialog {
        // The text is resolved through the application context, not the dialog's context.
        messageView?.text = AppContextProvider.sAppContext.resources.getText(id)
        return this
    }

    fun setProgress(progress: Int): ProgressDialog {
        progressView?.let {
            // The same raw value goes into the game_sdk_progress format string and onto the bar.
            val text = String.format(
                AppContextProvider.sAppContext.getString(ResourceUtil.getStringId(AppContextProvider.sAppContext, "game_sdk_progress", R.string.game_sdk_progress)),
                progress
            )
            it.text = text
        }
        progressBar?.progress = progress
        return this
    }

    override fun dismiss() {
        super.dismiss()
        SDKLog.i(tag, "isClickDismiss -> $clickDismissed")
        // Only a dismiss that came from neither the cancel click nor dismissAfter notifies onShow.
        if (!clickDismissed) {
            listener?.onShow()
        }
    }

    fun setCancelListener(listener: DialogActionListener) {
        this.listener = listener
    }

    fun dismissAfter(delayMillis: Long) {
        dismissAfterWithListener(delayMillis, null)
    }

    /**
     * dismiss的提供外部CancelListener的回调
     */
    fun dismissAfterWithListener(delayMillis: Long, cancelListener: CancellationSignal.OnCancelListener?) {
        SDKLog.i(tag, "dpd dismiss")
        // Set at scheduling time, so even a dismiss that happens before the delay ends skips
        // onShow.
        clickDismissed = true
        // After the delay the external cancel listener runs first, then dismiss; a delay of 0
        // still defers both to a later task.
        TaskExecutor.postDelayed({
            cancelListener?.onCancel()
            dismiss()
        }, delayMillis)
    }

    internal class ProgressDialogBuilder(
        session: Session,
        private val hideCancel: Boolean,
        private val showInstallTitle:Boolean,
        initBlock: () -> Unit
    ) : DialogTask<ProgressDialog>(session, 0, initBlock) {
        /**
         * Throws if the task has no context at this point.
         */
        override fun newDialog(): ProgressDialog {
            return ProgressDialog(getContext()!!, hideCancel, showInstallTitle)
        }
    }
}
