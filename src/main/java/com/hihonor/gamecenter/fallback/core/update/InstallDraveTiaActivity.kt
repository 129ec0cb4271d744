/*
 * Launches an APK install in a fullscreen activity and reports the outcome to an InstallCallback
 * that the caller registered in CallbackRegistry under a string key. The companion start registers
 * the listener, packs the file path, service flag, expected version code and key into extras, and
 * opens this activity. onCreate finishes at once if no callback is found for the key; otherwise it
 * hands the file to ApkInstaller. The result is dispatched exactly once per path, from a failed
 * install start, onActivityResult or onDestroy, with activityResultReceived guarding against a
 * second dispatch. onDestroy then removes the key from the registry.
 */
package com.hihonor.gamecenter.fallback.core.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.update.registry.CallbackRegistry
import com.hihonor.gamecenter.gamesdk.sdk.fallback.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller

/**
 * 类描述：
 * 去安装HonorId
 */
class InstallDraveTiaActivity : Activity() {
    private var callbackKey: String? = null
    /**
     * Minimum version expected after install; 0 when the extra was absent, so any installed
     * version passes.
     */
    private var toInstallVersionCode: Long = 0
    /**
     * Set before each early dispatch so that onDestroy does not report the result a second time.
     */
    private var activityResultReceived = false

    /**
     * Chooses callbacks from the currently installed version: for example, installed 100 and
     * expected 120 gives onInstalled plus onInstallRequested, while not installed (-1) with
     * expected 0 gives onNotInstalled plus onInstallRequested, since -1 is below 0.
     */
    private fun dispatchResult() {
        val draveTiaCode = getInstalledVersionCode("com.hihonor.id")
        SDKLog.d(
            "InstallDraveTia",
            "installed draveTiaVersionCode code:$draveTiaCode  toInstallVersionCode code:$toInstallVersionCode,callbackKey -> $callbackKey"
        )
        if (callbackKey.isNullOrEmpty()) {
            CallbackRegistry.get(callbackKey)?.onInstallRequested()
        }
        if (draveTiaCode >= 0) {
            CallbackRegistry.get(callbackKey)?.onInstalled()
        } else if (draveTiaCode < 0) {
            CallbackRegistry.get(callbackKey)?.onNotInstalled()
        }
        // Treats an installed version older than the expected one as still needing an install.
        if (draveTiaCode < toInstallVersionCode) {
            CallbackRegistry.get(callbackKey)
                ?.onInstallRequested()
        }
        // Closing here lets onDestroy run, and there the flag prevents a repeat dispatch.
        finish()
    }

    private fun startInstall() {
        val fileName = intent.extras?.getString("filepath") ?: ""
        val isHonorService = intent.extras?.getBoolean("isHonorService") ?: false
        toInstallVersionCode = intent.extras?.getLong("versionCode") ?: 0
        val installingApk = ApkInstaller.installApk(
            this,
            fileName,
            isHonorService
        ) {
            // 上报点
            ReportManager.reportDownloadSource(it)
        }
        SDKLog.d(
            "InstallDraveTia",
            ("start install:$installingApk,version code:$toInstallVersionCode" +
                    " isHonorService = $isHonorService" +
                    " filepath.isNullOrEmpty() = ${fileName.isEmpty()}")
        )
        // When the installer could not be started, no activity result will arrive, so the result
        // is dispatched right away.
        if (!installingApk) {
            activityResultReceived = true
            dispatchResult()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultReceived = true
        dispatchResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )//隐藏状态栏
        runCatching {
            callbackKey = intent.getStringExtra("callback_key")
        }.onFailure {
            SDKLog.e("InstallDraveTia", "onCreate getStringExtra failed: ${it.message}")
        }

        // Bails out early when start was not used or the listener is gone, so the install is never
        // attempted without someone to notify.
        val callback = callbackKey?.let { CallbackRegistry.get(it) }
        if (callback == null) {
            SDKLog.e("InstallDraveTia", "no corresponding callback found")
            finish()
            return
        }
        SDKLog.i("InstallDraveTia", "onCreate InstallDraveTiaActivity ")
        startInstall()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only runs the callbacks here when onActivityResult or a failed start has not already
        // done so.
        if (!activityResultReceived) {
            SDKLog.i("InstallDraveTia", "has not onActivityResult onDestroy")
            dispatchResult()
        }
        // Unregistering drops the listener reference so the registry does not keep it after this
        // activity is destroyed.
        if (!callbackKey.isNullOrEmpty()){
            CallbackRegistry.unregister(callbackKey)
            callbackKey = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Gets installed version code
     * @param packageName the package name
     * @return the version code
     */
    private fun getInstalledVersionCode(packageName: String): Int {
        // Returns -1 when the package is not installed, which dispatchResult uses as the
        // not-installed marker.
        var localPackageInfo: PackageInfo? = null
        try {
            localPackageInfo =
                AppContextProvider.sAppContext.packageManager.getPackageInfo(packageName, 0)
        } catch (ignored: PackageManager.NameNotFoundException) {
            //ignored
        }
        return if (localPackageInfo == null) {
            -1
        } else {
            localPackageInfo.versionCode
        }
    }

    companion object {
        fun start(
            versionCode: Long?,
            activity: Activity,
            filePath: String,
            isHonorService: Boolean,
            callbackKey: String,
            listener: InstallCallback
        ) {
            val starter = Intent(
                activity,
                InstallDraveTiaActivity::class.java
            )
            val bundle = Bundle()
            bundle.putString("filepath", filePath)
            bundle.putBoolean("isHonorService", isHonorService)
            bundle.putLong("versionCode", versionCode ?: 0)
            bundle.putString("callback_key", callbackKey)
            starter.putExtras(bundle)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Registered before startActivity so that onCreate can already look the listener up by
            // key.
            CallbackRegistry.register(callbackKey, listener)
            try {
                activity.startActivity(starter)
            } catch (ex: ActivityNotFoundException) {
                SDKLog.e("InstallDraveTia", "start failed: ${ex.message}")
            }
            // Zero animations make the switch into the transparent-looking install screen
            // immediate.
            activity.overridePendingTransition(0, 0)
        }
    }
}
