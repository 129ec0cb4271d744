/*
 * Installs an OkDownload singleton built from the application context, then initializes
 * DownloadManager on every call.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import android.content.Context
import com.liulishuo.okdownload.OkDownload

/** Sets up the downloader once per process. */
object OkDownloadHelper {
    fun init(context: Context) {
        // If a singleton is already set, the exception is swallowed and the existing one stays.
        runCatching { OkDownload.setSingletonInstance(OkDownload.Builder(context.applicationContext).build()) }
        DownloadManager.getInstance().init()
    }
}
