/*
 * Shows a short toast on the application context, from a string resource or plain text, always
 * posting it through TaskExecutor.runOnMain.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.widget.Toast
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

object ToastHelper {
    fun show(resId: Int) {
        show(AppContextProvider.sAppContext.getString(resId))
    }

    fun show(text: String) {
        TaskExecutor.runOnMain { Toast.makeText(AppContextProvider.sAppContext, text, Toast.LENGTH_SHORT).show() }
    }
}
