/*
 * Builds analytics events for the SDK and sends them through CoreApiManager.report using the
 * application context. Each public report method fills an ordered string map with its own fields
 * and a fixed event id, then passes it to reportEvent. reportEvent adds report_source as sdk_core
 * and wraps the map in an EventBean. Error reports add the message only when it is non-empty, and
 * some attach the installed version code of the com.hihonor.id package, read through ApkInstaller.
 */
package com.hihonor.gamecenter.gamesdk.sdk.report

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller
import com.hihonor.gamecenter.gamesdk.sdk.utils.DeviceInfo

object ReportManager {

    private const val TAG = "SDK_ReportManage"

    private var downloadReported = false // 下载渠道上报

    /**
     * The default map is a fresh instance per call, but a map the caller passes in is changed in
     * place by the report_source entry. forceSendAllEvent defaults to true.
     */
    fun reportEvent(eventId: String, eventMap: LinkedHashMap<String,String> = LinkedHashMap(), forceSendAllEvent: Boolean = true) {
        eventMap.put("report_source", "sdk_core")
        CoreApiManager.report(
            AppContextProvider.sAppContext,
            EventBean(eventId, eventMap, forceSendAllEvent)
        )
    }

    fun reportMmsError(code: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = code.toString() // 错误码
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        eventMap["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        reportEvent("8812000038",eventMap)
    }

    fun reportDownloadType(reportFrom: String) {
        val eventMap = linkedMapOf<String, String>()
        // Only report_from "1" checks the device: dl_type becomes "2" when com.hihonor.id is
        // installed, else "1". Any other source reports "2"; for example, reportFrom "3" yields
        // dl_type "2" without a package lookup.
        eventMap["dl_type"] = if (reportFrom == "1") getDownloadType() else "2"
        eventMap["report_from"] = reportFrom
        reportEvent("8812000502", eventMap)
        downloadReported = true
    }

    fun reportActivityOpen(from: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["from"] = from
        eventMap["activity_window_mode"] = DeviceInfo.getActivityWindowMode()
        reportEvent("8812001807",eventMap)
    }

    fun reportTypeAndTime(type: String, time: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["type"] = type
        eventMap["time"] = time
        reportEvent("8812000009",eventMap)
    }

    fun reportError(code: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["error_code"] = code.toString() // 错误码
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        reportEvent("8812000031",eventMap)
    }

    private fun getDownloadType() : String {
        if (ApkInstaller.getPackageInfo(AppContextProvider.sAppContext, "com.hihonor.id") != null) return "2"
        return "1"
    }

    private fun getMmsVersionCode(context: Context) : Int {
        // Falls back to 0 when the package is not found, so the event still carries a numeric
        // value.
        return ApkInstaller.getPackageInfo(context, "com.hihonor.id")?.versionCode ?: 0
    }

    fun reportPlayGameUpTime(reportFrom: String, upTime: Long) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["report_from"] = reportFrom
        eventMap["play_game_up_time"] = upTime.toString()
        reportEvent("8812000040",eventMap)
    }

    /**
     * 上报异常信息
     */
    fun reportProcessError(processType: String, code: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["process_type"] = processType
        eventMap["error_code"] = code.toString() // 错误码
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        eventMap["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        reportEvent("8812002439",eventMap)
    }
}
