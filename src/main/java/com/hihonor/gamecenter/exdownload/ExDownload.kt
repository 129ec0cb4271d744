package com.hihonor.gamecenter.exdownload

import android.app.Application
import com.hihonor.gamecenter.exdownload.client.ExDownloadClient
import com.hihonor.gamecenter.exdownload.listener.DownloadEventListener
import com.hihonor.gamecenter.exdownload.listener.DownloadListenerRegistrar
import com.hihonor.gamecenter.exdownload.utils.Command
import com.hihonor.gamecenter.exdownload.utils.ExDownloadLog

/**
 * Entry point of the download component, wrapping a single shared client.
 * */
object ExDownload : DownloadListenerRegistrar  {
    /**
     * Created lazily by init; until then every call below does nothing.
     */
    private var client: ExDownloadClient? = null

    /**
     * Initializes the download client before it is used.
     * @param application Application instance
     * @param externalJson extra info(optional)
     *
     * */
    fun init(application: Application, externalJson: String = ""): ExDownload {
        if (ExDownload.client == null) {
            ExDownload.client = ExDownloadClient()
        }

        // Reconnect only when the binder is dead, so repeated init calls keep a live connection.
        ExDownload.client?.run {
            if (isBinderDead()) {
                init(application, externalJson)
            } else {
                ExDownloadLog.debug("ExDownload", "client, init already")
            }
        }

        // Returned to allow chaining, e.g. ExDownload.init(app).sendCommand(pkg).
        return ExDownload
    }


    /**
     * Sends a download command to the client.
     * @param pkgName, required, indicate what resource used to download
     * @param command, optional, default value is Command.AUTO
     * @param reportJson, optional, report info passed on to the client
     * @param showNotification, whether the notification should be shown
     * */
    fun sendCommand(pkgName: String, command: Command=Command.AUTO, reportJson: String = "", showNotification: Boolean = false): DownloadListenerRegistrar {
        // False sends an empty string rather than a JSON false.
        val customJson = if (showNotification) "{\"isShowNotification\": true}" else ""
        ExDownload.client?.handDownload(pkgName, command, customJson, reportJson)

        // Returns the registrar so registerListener can be chained after sendCommand.
        return this
    }

    /**
     * register download listener(optional)
     * @param callback listener passed on to the client
     * */
    override fun registerListener(callback: DownloadEventListener) {
        ExDownload.client?.registerListener(callback)
    }
}
