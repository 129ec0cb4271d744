/*
 * Wraps RiskInfoSdk. init sets the SDK up once, with an optional log path. collectRiskInfo asks
 * the SDK for a risk-info string for a client app and passes along the app's label, looked up
 * through PackageManager.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.os.SystemClock
import com.hihonor.cloudservice.usm.skit.riskinfocollect.RiskInfoSdk
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 风险信息收集
 */
object RiskInfoCollector {
    /**
     * The flag is set before RiskInfoSdk.init runs, so if init throws it is not tried again on
     * later calls.
     */
    private var initialized = false

    /**
     * 采集风险设备信息
     */
    fun collectRiskInfo(clientVersionCode: String, clientVersionName: String, clientPackageName: String): String? {
        // Stays null if the SDK call throws, and the elapsed time is logged only when the call
        // succeeds.
        var result: String? = null
        try {
            val start = SystemClock.elapsedRealtime()
            val context = AppContextProvider.sAppContext

            result = RiskInfoSdk.collect(context,
                clientVersionCode, clientVersionName,
                getAppLabel(context,clientPackageName), clientPackageName
            )
            val end = SystemClock.elapsedRealtime()
            SDKLog.d("RS", "cost: ${end - start}")
        } catch (ignore: Throwable) {
        }
        return result
    }

    /**
     * 风险信息 SDK 初始化，仅首次调用生效
     */
    fun init(context: Context, logPath:String?) {
        if (initialized) {
            return
        }
        initialized = true

        // A null or empty log path selects the one-argument init overload.
        if (logPath.isNullOrEmpty()) {
            RiskInfoSdk.init(context);
        } else {
            RiskInfoSdk.init(context, logPath);
        }
    }

    /**
     * Returns "" when the package is not installed or its label cannot be read.
     */
    private fun getAppLabel(context:Context, packageName:String) : String {
        try {
            val info = context.packageManager.getPackageInfo(packageName, 0).applicationInfo
            return context.packageManager.getApplicationLabel(info).toString()
        } catch (ignore: Throwable) {
        }
        return "";
    }
}
