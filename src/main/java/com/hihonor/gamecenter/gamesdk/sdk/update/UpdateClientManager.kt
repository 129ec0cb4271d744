/*
 * Runs an in-app update for the host game. It starts or cancels a package download on request,
 * sends each download event back through CoreApiManager, installs a finished file, and opens a
 * page for the game in a browser, the game center or the app market. handleDownloadState starts a
 * DownloadManager task with a fresh DownloadResultListener. That listener's callbacks keep the
 * shared downloadTask field pointing at the running task, so a later cancel request can reach it.
 * Most steps go through ActivityDispatcher and act on the Activity it supplies.
 */
package com.hihonor.gamecenter.gamesdk.sdk.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.hihonor.dlinstall.DownloadInstallLauncher
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.core.update.listener.AbstractDownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadByGcOrMarket
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadInfo
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadManager
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.report.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller
import com.liulishuo.okdownload.DownloadTask

object UpdateClientManager : AbstractDownloadListener() {

    private val TAG = "UpdateClientManager"

    /**
     * Set by the listener on taskStart and progress, and cleared on cancel, error and success.
     * While it is null, a cancel request does nothing.
     */
    private var downloadTask: DownloadTask? = null

    /**
     * Only url and packageName are copied from the bean. Each call registers its own listener, and
     * all listeners write the single downloadTask field.
     */
    private fun startDownload(bean: StartDownloadBean) {
        val downloadInfo = DownloadInfo().apply {
            url = bean.url
            packageName = bean.packageName
        }
        DownloadManager.getInstance().runDownloadTask(DownloadResultListener(), downloadInfo)
    }

    fun setDownloadTask(task: DownloadTask?) {
        downloadTask = task
    }

    /**
     * isInstall is assigned inside the runOnActivity lambda, so the log shows the installer's
     * result only if that lambda ran before this method reached the log line; otherwise it prints
     * false.
     */
    fun installPackage(filePath: String, isHonorService: Boolean) {
        var isInstall = false
        ActivityDispatcher.instance.runOnActivity {
            isInstall = ApkInstaller.installApk(it, filePath,
                isHonorService) { reportFrom -> ReportManager.reportDownloadType(reportFrom) }
        }
        SDKLog.d(TAG, " sdk downloadSuccess end installPackageNormal: $isInstall")
    }

    /**
     * Only the two exact state strings act; any other value is ignored.
     */
    fun handleDownloadState(startDownloadBean: StartDownloadBean) {
        if (startDownloadBean.downLoadState == "download_start") {
            startDownload(startDownloadBean)
        } else if (startDownloadBean.downLoadState == "download_cancel") {
            downloadTask?.cancel()
        }
    }

    fun handleJumpMarketDetail(jumpMarketDetailBean: JumpMarketDetailBean) {
        try {
            when (jumpMarketDetailBean.jumpResource) {
                "jump_resource_open_browser" -> {
                    ApkInstaller.openBrowser(jumpMarketDetailBean.url)
                }
                "jump_resource_game_center" -> {
                    // Deep link to this app's detail page in the game center
                    val pkgName = AppContextProvider.sAppContext.packageName
                    // For package com.a.b with isAutoDownload true, this gives
                    // apkname=com.a.b&thirdsourceid=com.a.b&autodownload=1, so the package name
                    // fills both the app and source parameters.
                    val deepLinkUrl = "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=%3s"
                        .format(pkgName, pkgName, if (jumpMarketDetailBean.isAutoDownload) "1" else "0")
                    // %1s is a width-one format, so an empty argument becomes a single space;
                    // removing spaces drops that padding along with any spaces inside the values.
                    val replaceUrl = deepLinkUrl.replace(" ", "")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(replaceUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The launch is posted to the UI thread after 50 ms. By the time it runs, the
                    // surrounding try has already exited, which is why startActivityWithIntent
                    // catches ActivityNotFoundException itself.
                    MultipleExecutor.runOnUiPostDelayed({ startActivityWithIntent(intent) }, 50)
                }
                "jump_resource_app_market" -> {
                    val downloadInstallTask =
                        DownloadByGcOrMarket.getDownloadInstallTask(jumpMarketDetailBean.packageName)
                    SDKLog.i(TAG, "checkAppMarketDeeplinkAndJump ")
                    ActivityDispatcher.instance.runOnActivity {
                        // The !! throws if no install task was returned. The outer catch covers
                        // that throw only if this lambda runs before handleJumpMarketDetail
                        // returns.
                        DownloadInstallLauncher.launch(it, downloadInstallTask!!, 0)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the three branches is logged and swallowed, so the caller gets no
            // error signal.
            SDKLog.e(TAG, e.message.toString())
        }
    }

    private fun startActivityWithIntent(intent: Intent) {
        ActivityDispatcher.instance.runOnActivity {
            try {
                it.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "appMarketDeeplinkAndJump failed: ${e.message}")
            }
        }
    }

    /**
     * Turns each download callback into a DownLoadResultBean with a status string and sends it
     * through CoreApiManager, while keeping UpdateClientManager's downloadTask current.
     */
    class DownloadResultListener : DownloadListener() {

        override fun cancel() {
            UpdateClientManager.setDownloadTask(null)
            CoreApiManager.sendDownloadResult(AppContextProvider.sAppContext, DownLoadResultBean("cancel"))
        }

        override fun error() {
            UpdateClientManager.setDownloadTask(null)
            CoreApiManager.sendDownloadResult(AppContextProvider.sAppContext, DownLoadResultBean("error"))
        }

        override fun progress(task: DownloadTask, process: Int) {
            // The task is stored again on every progress update, not only at start.
            UpdateClientManager.setDownloadTask(task)
            CoreApiManager.sendDownloadResult(AppContextProvider.sAppContext,
                DownLoadResultBean("progress", process))
        }

        override fun success(filePath: String) {
            UpdateClientManager.setDownloadTask(null)
            // Success reports 100 percent and the file path; no install is started here.
            CoreApiManager.sendDownloadResult(AppContextProvider.sAppContext, DownLoadResultBean("success", 100, filePath))
        }

        override fun taskStart(task: DownloadTask) {
            CoreApiManager.sendDownloadResult(AppContextProvider.sAppContext, DownLoadResultBean("taskStart"))
            UpdateClientManager.setDownloadTask(task)
        }
    }
}
