/*
 * Shows a short toast on the app context, handing the work to MultipleExecutor.runOnUiThread
 * instead of showing it on the caller's thread.
 */
package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.widget.Toast
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor

object ToastUtil {
    fun show(text: String) {
        MultipleExecutor.runOnUiThread { Toast.makeText(AppContextProvider.sAppContext, text, Toast.LENGTH_SHORT).show() }
    }
}
