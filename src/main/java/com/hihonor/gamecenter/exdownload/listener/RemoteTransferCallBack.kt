/*
 * Receives download events from a remote download-service stub and passes them on to local
 * listeners. One optional listener, set through setCallback, gets every published event and every
 * failure. Listeners registered per package name get only published events whose pkgName matches
 * their key. Registering the same package again replaces the earlier listener.
 */
package com.hihonor.gamecenter.exdownload.listener

import android.text.TextUtils
import com.hihonor.gamecenter.exdownload.utils.ExDownloadLog
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer
import dramenia.DownloadCallBack

class RemoteTransferCallBack : DownloadCallBack.DownloadCallBackStub() {
    /**
     * Keyed by package name, so each package holds one listener at most.
     */
    private var callbacks = HashMap<String, DownloadEventListener>()

    fun registerCallback(pkgName: String, downloadCallBack: DownloadEventListener) {
        callbacks[pkgName] = downloadCallBack
    }

    private var callback: DownloadEventListener? = null

    override fun onStateChanged(state: Int) {
        ExDownloadLog.debug(TAG, "Remote onConnSuccess")
    }

    override fun onFail(pkgName: String?, errorCode: Int) {
        ExDownloadLog.error(TAG, "Remote onFail: $errorCode")
        // Failures reach only the single listener from setCallback; the per-package listeners are
        // never told.
        callback?.onFail(pkgName, errorCode)
    }

    override fun onPublish(info: ExDownloadInfoTransfer?) {
        // Any Throwable from a listener is caught and logged here, so it never escapes onPublish.
        try {
            ExDownloadLog.debug(TAG, "onPublish transfer: $info")
            // A null info is dropped without notifying any listener.
            info?.let {
                callback?.onPublish(info)
                callbacks.forEach { (t, u) ->
                    if (TextUtils.equals(info.pkgName, t)) {
                        u.onPublish(info)
                    }
                }
            }
        } catch (e: Throwable) {
            ExDownloadLog.error(TAG, "onPublish onFailure: $e")
        }
    }

    fun setCallback(callback: DownloadEventListener?) {
        this.callback = callback
    }

    companion object {
        private const val TAG = "RemoteTransferCallBack"
    }
}
