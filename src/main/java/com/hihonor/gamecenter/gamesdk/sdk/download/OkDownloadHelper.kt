package com.hihonor.gamecenter.gamesdk.sdk.download

import android.content.Context

/** Sets up the downloader once per process. */
object OkDownloadHelper {
    fun init(context: Context) {
    }
}
