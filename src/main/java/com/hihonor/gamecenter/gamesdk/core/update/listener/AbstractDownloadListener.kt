/*
 * Gives every DownloadCallback event a default body that only writes a log line, so a subclass
 * overrides just the events it acts on. Download and install stages log the package name at info
 * level, and the two failure callbacks log the error code and message at error level instead.
 */
package com.hihonor.gamecenter.gamesdk.core.update.listener

import com.hihonor.dlinstall.DownloadCallback
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Abstract although it implements every callback, so it is used only through subclasses.
 */
abstract class AbstractDownloadListener : DownloadCallback {
    /**
     * Resolves to this base class's simple name, not the subclass's, so all subclasses log under
     * the same tag.
     */
    private val tag = AbstractDownloadListener::class.java.simpleName

    override fun onDownloadWaiting(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onDownloadWaiting -> $pkgName")
    }

    override fun onDownloadStart(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onDownloadStart -> $pkgName")
    }

    override fun onDownloadProgress(
        taskId: Int,
        pkgName: String,
        downloadedBytes: Long,
        totalBytes: Long,
        percent: Float
    ) {
        // Byte counts and percent are ignored here, so a subclass that shows progress must
        // override this.
        SDKLog.i(tag, "onDownloadProgress -> $pkgName")
    }

    override fun onDownloadPause(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onDownloadPause -> $pkgName")
    }

    override fun onDownloadSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onDownloadSuccess -> $pkgName")
    }

    override fun onDownloadFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        // Unlike the other callbacks, this line carries no package name.
        SDKLog.e(tag, "onDownloadFail -> errorCode:$errorCode,errorMsg:$errorMsg")
    }

    override fun onInstallStart(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onInstallStart -> $pkgName")
    }

    override fun onInstallSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(tag, "onInstallSuccess -> $pkgName")
    }

    override fun onInstallFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.e(tag, "onInstallFail -> errorCode:$errorCode,errorMsg:$errorMsg")
    }

    override fun onServiceShutdown() {
        SDKLog.i(tag, "onServiceShutdown")
    }
}
