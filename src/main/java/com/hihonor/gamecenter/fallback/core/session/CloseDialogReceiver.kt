package com.hihonor.gamecenter.fallback.core.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hides the session's dialogs when the system closes its dialogs (home key, recent apps).
 */
class CloseDialogReceiver(private val session: Session) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            session.dialogController.hide()
        }
    }
}
