/*
 * Drives the update download dialog from the download results the client reports, and stores
 * package configs for later use. A taskStart result creates and enqueues a progress dialog, and
 * progress results move its bar. Success fills the bar, closes the dialog after a short delay and
 * has the client install the file; any other state cancels the dialog. Results that come before
 * taskStart find no dialog and do nothing.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.dialog.business.ProgressDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.DialogBusinessData
import com.hihonor.gamecenter.fallback.core.dialog.listener.DialogActionListener
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.offline.OfflinePackageManager
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/**
 * Keeps a newer package config (such as the H5 offline package) for the update to use, shows the
 * progress of the update download the client reports, and has the client install it when done.
 */
class UpdateInstaller(private val session: Session) {
    private var progress: ProgressDialog.ProgressDialogBuilder? = null

    fun onDownloadResult(result: DownLoadResultBean) {
        when (result.downLoadState) {
            "taskStart" -> progress = ProgressDialog.ProgressDialogBuilder(session, false, true) {
                progress?.getDialog()?.setMessage(ResourceUtil.getStringId(AppContextProvider.sAppContext, "game_sdk_update_downloading", R.string.game_sdk_update_downloading))
                progress?.getDialog()?.setCancelListener(object : DialogActionListener {
                    override fun onShow() {
                    }

                    override fun onConfirm(businessData: DialogBusinessData) {
                    }

                    // Cancelling the dialog closes it and tells the client to stop the download.
                    override fun onCancel() {
                        progress?.getDialog()?.dismiss()
                        session.clientBridge.cancelDownload()
                    }
                })
            }.also { it.enqueue(session) }
            "progress" -> progress?.getDialog()?.setProgress(result.progress)
            "success" -> {
                // Set to 100 before dismissing so the bar ends full; the dismissal waits
                // DISMISS_DELAY, 500 ms.
                progress?.getDialog()?.setProgress(100)?.dismissAfter(DISMISS_DELAY)
                session.clientBridge.installPackage(result.filePath)
            }
            else -> progress?.cancel()
        }
    }

    /**
     * Stores the config as JSON under key, and its h5zipVersionCode as a Long in the same
     * preferences that OfflinePackageManager.version reads; for example "12" saves 12, while "abc"
     * saves 0.
     */
    fun save(key: String, config: UnionPluginSysConfigValue) {
        AppContextProvider.sAppContext.getSharedPreferences(OfflinePackageManager.PREFS, 0).edit()
            .putString(key, JsonUtil.toJson(config))
            .putLong("h5zipVersionCode", config.h5zipVersionCode.toLongOrNull() ?: 0L)
            .apply()
    }

    companion object {
        private const val DISMISS_DELAY = 500L
    }
}
