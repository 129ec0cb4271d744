/*
 * Builds analytics events for the fallback path and sends them to FallbackApiManager.reportData
 * wrapped in an EventBean. Each report method fills an ordered map of string fields and passes it
 * to reportEvent with a fixed event id. reportEvent adds "report_source" = "sdk_fallback" and
 * sends the event. The error and process-error events also carry the installed version code of one
 * package, or "0" when that package is missing.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo

object ReportManager {
    private const val TAG: String = "SDK_ReportManage"

    private var hasReported = false

    /**
     * 上报拉端
     */
    fun reportLaunch(from: String) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["from"] = from
        // The window mode comes from DeviceInfo at the moment of the call, not from the time of
        // launch.
        eventMap["activity_window_mode"] = DeviceInfo.getActivityWindowMode()
        ReportManager.reportEvent("8812001807", eventMap)
    }


    /**
     * 上报失败信息（立即上报）
     */
    fun reportFailure(errorCode: Int, errorMsg: String?) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["error_code"] = errorCode.toString()
        // A null or empty message is left out entirely, so such an event carries only error_code.
        if (!errorMsg.isNullOrEmpty()) {
            eventMap["msg"] = errorMsg
        }
        ReportManager.reportEvent("8812000031", eventMap, true)
    }

    /**
     * 上报错误日志
     */
    fun reportError(errorCode: Int, errorMsg: String?) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["error_code"] = errorCode.toString()
        if (!errorMsg.isNullOrEmpty()) {
            eventMap["msg"] = errorMsg
        }
        // This is the version code of the package checked by getAppVersionCode, sent as a string,
        // and "0" when that package is not installed.
        eventMap["mms_app_version_code"] =
            getAppVersionCode(AppContextProvider.sAppContext).toString()
        ReportManager.reportEvent("8812000038", eventMap)
    }

    /**
     * 上报时间戳
     */
    fun reportTimestamp(type: String, timeStamp: String) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["type"] = type
        eventMap["time"] = timeStamp
        ReportManager.reportEvent("8812000009", eventMap)
    }


    /**
     * 上报拉端游使用时长
     */
    fun reportPlayUpTime(reportFrom: String, value: Long) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["report_from"] = reportFrom
        // The Long value is sent in its decimal string form, for example 1500 becomes "1500".
        eventMap["play_game_up_time"] = value.toString()
        ReportManager.reportEvent("8812000040", eventMap)
    }

    /**
     * Writes report_source into the map the caller passed in, overwriting any value already there.
     * immediately defaults to true, so every event sent by this object goes out immediately.
     */
    fun reportEvent(
        marketEventId: String,
        eventMap: LinkedHashMap<String, String> = LinkedHashMap(),
        immediately: Boolean = true
    ) {
        eventMap["report_source"] = "sdk_fallback"
        FallbackApiManager.reportData(
            AppContextProvider.sAppContext,
            EventBean(marketEventId, eventMap, immediately)
        )
    }

    /**
     * Returns "2" when getPackageInfo finds the package and "1" when it returns null.
     */
    private fun getDownloadType(): String {
        // 已安装 com.hihonor.id 时为 "2"，否则为 "1"
        return "2".takeIf {
            ApkInstaller.getPackageInfo(
                AppContextProvider.sAppContext,
                "com.hihonor.id"
            ) != null
        } ?: "1"
    }
    fun reportProcessError(processType: String, code: Int, errorMsg: String?){
        val eventMap = LinkedHashMap<String, String>()
        eventMap["process_type"] = processType
        eventMap["error_code"] = code.toString()
        // Uses the same filter as reportError: a null or empty message adds no "msg" key.
        if (errorMsg != null) {
            if (errorMsg.isNotEmpty()) {
                eventMap["msg"] = errorMsg
            }
        }
        eventMap["mms_app_version_code"] =
            getAppVersionCode(AppContextProvider.sAppContext).toString()
        ReportManager.reportEvent("8812002439", eventMap)
    }


    fun reportDownloadSource(reportFrom: String) {
        val eventMap = LinkedHashMap<String, String>()

        // dl_type depends on whether the package is installed only when reportFrom is "1". For
        // example, reportFrom "3" gives dl_type "2" and report_from "3".
        eventMap["dl_type"] =
            if (reportFrom == "1") {
                getDownloadType()
            } else {
                "2"
            }
        eventMap["report_from"] = reportFrom
        ReportManager.reportEvent("8812000502", eventMap)
        hasReported = true
    }

    /**
     * Reads versionCode from the PackageInfo and falls back to 0 when getPackageInfo returns null.
     */
    private fun getAppVersionCode(context: Context): Int {
        val packageInfo =
            ApkInstaller.getPackageInfo(context, "com.hihonor.id")
        if (packageInfo != null) {
            return packageInfo.versionCode
        }
        return 0
    }
}
