/*
 * Runs the download of an update package and passes each stage to
 * FallbackApiManager.updateDownloadResult as a DownLoadResultBean. handleDownloadState is the
 * entry point. "download_start" begins a download through DownloadManager, and "download_cancel"
 * cancels the task held in mDownloadTask. The listener callbacks set that handle on taskStart and
 * progress, and clear it on error, cancel or success. installDownloadedFile installs a finished
 * file on an activity from ActivityDispatcher and reports the download source through
 * ReportManager.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.core.update.listener.AbstractDownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadInfo
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller
import com.liulishuo.okdownload.DownloadTask

/**
 *@Description 游戏大厅更新下载 管理类
 */
object UpdateClientManager : AbstractDownloadListener() {

    private const val TAG = "UpdateClientManager"

    /**
     * This is the only handle used for cancelling. It is null after any error, cancel or success,
     * so a cancel request with no running task does nothing.
     */
    private var mDownloadTask: DownloadTask? = null

    private fun startDownload(startBean: StartDownloadBean) {

        // Only url and packageName are copied from the start bean.
        val downloadInfo = DownloadInfo().apply {
            url = startBean.url
            this.packageName = startBean.packageName
        }

        DownloadManager.getInstance().runDownloadTask(object : DownloadListener() {
            override fun error() {
                mDownloadTask = null
                // Error and cancel send just a status string. Only success also sends a progress
                // of 100 and the file path.
                FallbackApiManager.updateDownloadResult(
                    AppContextProvider.sAppContext,
                    DownLoadResultBean("error")
                )
            }

            override fun cancel() {
                mDownloadTask = null
                FallbackApiManager.updateDownloadResult(
                    AppContextProvider.sAppContext,
                    DownLoadResultBean("cancel")
                )
            }

            override fun progress(
                task: DownloadTask,
                progress: Int,
            ) {
                // Progress stores the task as well, so a cancel request can reach the task as soon
                // as any progress report has arrived.
                mDownloadTask = task
                FallbackApiManager.updateDownloadResult(
                    AppContextProvider.sAppContext,
                    DownLoadResultBean("progress", progress)
                )
            }

            override fun success(filePath: String) {
                mDownloadTask = null
                FallbackApiManager.updateDownloadResult(
                    AppContextProvider.sAppContext,
                    DownLoadResultBean("success", 100, filePath)
                )
            }

            override fun taskStart(task: DownloadTask) {
                FallbackApiManager.updateDownloadResult(
                    AppContextProvider.sAppContext,
                    DownLoadResultBean("taskStart")
                )
                // The task is stored only after the "taskStart" status has been sent.
                mDownloadTask = task
            }
        }, downloadInfo)
    }

    /**
     * isHonorService is passed through unchanged to ApkInstaller.installApk.
     */
    fun installDownloadedFile(filePath: String, isHonorService: Boolean) {

        var isInstall = false
        ActivityDispatcher.instance.runOnActivity { activity ->
            isInstall = ApkInstaller.installApk(activity, filePath, isHonorService) {

                // The string that installApk hands to this callback becomes reportFrom, which
                // decides dl_type in the download-source event.
                ReportManager.reportDownloadSource(it)
            }
        }
        SDKLog.d(TAG, " sdk downloadSuccess end installPackageNormal: $isInstall")
    }

    fun handleDownloadState(startDownloadBean: StartDownloadBean) {
        // Any state other than "download_start" or "download_cancel" is ignored.
        if (startDownloadBean.downLoadState == "download_start") {
            startDownload(startDownloadBean)
        } else if (startDownloadBean.downLoadState == "download_cancel") {
            // Does nothing when no task handle is held.
            mDownloadTask?.cancel()
        }
    }
}
