/*
 * Checks whether the game center app is installed and new enough, builds auto-starting
 * download-and-install tasks for a package, and asks the game center to continue a download. All
 * package lookups go through the shared application context in AppContextProvider. The
 * DownloadCallback methods only log events by package name, and the listener registered in
 * go2GcDownload only logs progress, state and failures.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.hihonor.dlinstall.DownloadCallback
import com.hihonor.dlinstall.DownloadInstallTask
import com.hihonor.dlinstall.DownloadInstaller
import com.hihonor.gamecenter.exdownload.ExDownload
import com.hihonor.gamecenter.exdownload.listener.DownloadEventListener
import com.hihonor.gamecenter.exdownload.utils.Command
import com.hihonor.gamecenter.exdownload.utils.DownloadStatus
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.Locale

object DownloadByGcOrMarket : DownloadCallback {
    private const val TAG = "DownloadByGcOrMarket"
    private const val GAME_CENTER_PKG = "com.hihonor.gamecenter"
    /**
     * Lowest version code of the game center package that isGcSupportDownload accepts.
     */
    private const val GAME_CENTER_DOWNLOAD_VERSION_CODE = 160007100

    /**
     * Returns false when the game center is absent or its version cannot be read, because
     * getVersionCode turns that case into 0, which is below the threshold.
     */
    fun isGcSupportDownload(): Boolean {
        return getVersionCode(GAME_CENTER_PKG) >= GAME_CENTER_DOWNLOAD_VERSION_CODE
    }

    /**
     * An empty string maps to 0 instead of being parsed, and any other value comes from an Int, so
     * it parses back. For example, "160007100" gives 160007100 and passes the check, while ""
     * gives 0 and fails it.
     */
    private fun getVersionCode(packageName: String): Int {
        val versionCode = getVersion(packageName)
        return if (TextUtils.isEmpty(versionCode)) {
            0
        } else Integer.parseInt(versionCode)

    }

    /**
     * get  Version Code
     *
     * @param packageName package name
     * @return version code as a string, empty if unavailable
     */
    private fun getVersion(packageName: String): String {
        // Stays empty when the package manager is null or the lookup throws, and callers read that
        // as version 0.
        var versionCode = ""
        val packageManager = AppContextProvider.sAppContext.packageManager
        if (packageManager != null) {
            try {
                versionCode =
                    packageManager.getPackageInfo(packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                SDKLog.e(
                    TAG, "Failed to get Package managers Package Info"
                )
            } catch (e: RuntimeException) {
                SDKLog.e(
                    TAG, "Failed to get Package managers Package Info"
                )
            }
        }
        return versionCode
    }

    /**
     * 获取下载任务
     */
    fun getDownloadInstallTask(pkgName: String): DownloadInstallTask? {
        // An empty package name returns null instead of building a task, so callers must handle a
        // null result.
        if (pkgName.isEmpty()) {
            return null
        }
        // The task is built against the application context with auto-start enabled.
        return DownloadInstaller
            .builder(AppContextProvider.sAppContext, pkgName)
            .setAutoStart(true)
            .build()
    }

    fun isGcInstall(): Boolean {
        return isInstall(GAME_CENTER_PKG)
    }

    private fun isInstall(pkgName: String): Boolean {
        // Only NameNotFoundException is caught, and it is taken to mean the package is not
        // installed.
        val packageInfo = try {
            AppContextProvider.sAppContext.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return packageInfo != null
    }

    fun go2GcDownload(pkgName: String) {
        // The application context is cast to Application, so it must be one or the call throws
        // ClassCastException. The CONTINUE command for the package is sent before the listener is
        // registered in the same chain.
        ExDownload.init(AppContextProvider.sAppContext as Application)
            .sendCommand(pkgName, Command.CONTINUE)
            .registerListener(
                object : DownloadEventListener {
                    override fun onFail(pkg: String?, failCode: Int) {
                        SDKLog.e(TAG, "pkgName->$pkg,errorCode -> $failCode")
                    }

                    override fun onPublish(downloadInfoBean: ExDownloadInfoTransfer) {
                        SDKLog.e(
                            TAG,
                            "onPublish progress -> ${downloadInfoBean.progress}, downloadstate:${downloadInfoBean.state}"
                        )
                        // Reaching the INSTALLING state is treated as the end of the download, but
                        // it is only logged here.
                        if (downloadInfoBean.state == DownloadStatus.INSTALLING.status) {
                            SDKLog.e(TAG, "finish download, destroy floating layer.")
                        }
                    }
                })
    }

    /**
     * This callback and the ones below log only the package name at info level, and their task
     * ids, sizes, progress and error details are unused.
     */
    override fun onDownloadStart(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadStart -> $pkgName")
    }

    override fun onDownloadWaiting(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadWaiting -> $pkgName")
    }

    override fun onDownloadProgress(
        taskId: Int,
        pkgName: String,
        downloaded: Long,
        fileSize: Long,
        progress: Float
    ) {
        SDKLog.i(TAG, "onDownloadProgress -> $pkgName")
    }

    override fun onDownloadSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadSuccess -> $pkgName")
    }

    override fun onDownloadFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.i(TAG, "onDownloadFail -> $pkgName")
    }

    override fun onDownloadPause(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadPause -> $pkgName")
    }

    override fun onInstallStart(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onInstallStart -> $pkgName")
    }

    override fun onInstallSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onInstallSuccess -> $pkgName")
    }

    override fun onInstallFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.i(TAG, "onInstallFail -> $pkgName")
    }

    override fun onServiceShutdown() {
        SDKLog.i(TAG, "onServiceShutdown")
    }

    private fun isHonor(): Boolean {
        val brand = Build.BRAND.uppercase(Locale.ROOT)
        return (TextUtils.equals("HONOR", brand)
                || TextUtils.equals("RONGYAO", brand))
    }
}
