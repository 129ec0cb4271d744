/*
 * Caches the pieces of a login or tourist configuration reply and hands each one to callers
 * through a DataCallback, called at once on the caller's thread with the cached value, the piece's
 * own error code and message, or a "config no data" error. The store methods and
 * updateFromLoginResp fill the fields. When the system config list is marked successful,
 * applySysConfig walks it and writes values into the shared Session (download URL, exit
 * controller, security guard, bangcle switch, real-auth helper URL) and into fields here.
 * parseExitConfig reads a JSON string that only that step stores, so it does nothing useful until
 * a successful sys config carrying exit_config_v2 has been applied.
 */
package com.hihonor.gamecenter.fallback.core.config

import android.os.SystemClock

import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.GetActivitiesConfigResp
import com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.bean.GetLoginBindDataBean
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUdidResp
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUidResp
import com.hihonor.gamecenter.fallback.core.bean.RiskControlSwitchConfigValue
import com.hihonor.gamecenter.fallback.core.bean.SysConfigResp
import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.cons.HttpErrorCode
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

import org.json.JSONObject

/**
 * Configuration manager - holds the core configuration data and hands it out through callbacks.
 */
class ConfigManager(private val session: Session) {

    /**
     * Replaces only the announcement, app update, tourist AMS check and sys config fields with
     * whatever the response carries, nulls included. It leaves the other cached pieces and
     * session.configUpdateTime untouched, then reapplies the new sys config.
     */
    fun updateFromLoginResp(config: ConfigLoginResp) {
        announcementConfig = config.announcement
        appUpdateConfig = config.appUpdate
        touristAmsCheck = config.touristAmsCheck
        sysConfig = config.sysConfig
        applySysConfigIfSuccess()
    }

    /**
     * config data store
     */
    private var activityConfig: GetActivitiesConfigResp? = null
    private var announcementConfig: GetAnnouncementConfigResp? = null
    private var antiAddictionData: GetRemainSeBean? = null
    private var appUpdateConfig: GetAppsUpdateResp? = null
    private var loginHostData: GetLoginHostBean? = null
    private var touristAmsCheck: QuerySignByUdidResp? = null
    private var userAmsCheck: QuerySignByUidResp? = null
    /**
     * Read only by applySysConfigIfSuccess; no getter hands it out.
     */
    private var sysConfig: SysConfigResp? = null

    /**
     * Set only from the sdk_h5_activity_config entry, and only when its parsed downUrl is
     * non-empty.
     */
    private var unionPluginConfig: UnionPluginSysConfigValue? = null

    /**
     * Set only from the realauth_popups_config entry.
     */
    private var realNameActivityConfig: LoginRealNameActivityConfig? = null

    private var bindData: GetLoginBindDataBean? = null

    /**
     * heart beat interval
     */
    private var heartbeatFrequency = Constants.HEART_DEFAULT_FREQUENCY
    /**
     * Raw JSON from the exit_config_v2 entry; empty means none has been received, and
     * parseExitConfig then does nothing.
     */
    private var exitConfigJson: String = ""

    /**
     * debug error code
     */
    private var debugErrorCode: Int = -1

    private val logTag = "ConfigProvider"

    /**
     * Overwrites every login-derived field, stamps the session with uptimeMillis (milliseconds
     * since boot, excluding deep sleep) and then applies sys config. applySysConfig only writes
     * keys that appear in the list, so a key missing from a newer response keeps the value from an
     * earlier one.
     */
    fun storeLoginConfig(config: ConfigLoginResp) {
        activityConfig = config.activity
        announcementConfig = config.announcement
        antiAddictionData = config.antiAddictionData
        appUpdateConfig = config.appUpdate
        loginHostData = config.loginData
        touristAmsCheck = config.touristAmsCheck
        userAmsCheck = config.userAmsCheck
        sysConfig = config.sysConfig
        bindData = config.bindData

        session.configUpdateTime = SystemClock.uptimeMillis()
        applySysConfigIfSuccess()
    }

    /**
     * Updates only activity, anti-addiction, login host, user AMS check and bind data.
     * Announcement, app update, tourist AMS check and sys config keep their earlier values, and
     * sys config is not reapplied.
     */
    fun storeTouristConfig(config: ConfigLoginResp) {
        activityConfig = config.activity
        antiAddictionData = config.antiAddictionData
        loginHostData = config.loginData
        userAmsCheck = config.userAmsCheck
        bindData = config.bindData

        session.configUpdateTime = SystemClock.uptimeMillis()
    }


    /**
     * Same three-way pattern as the other response getters: null gives the "no data" error, a
     * response whose isSuccess is false passes on its own errorCode and errorMessage, and
     * otherwise the response itself is delivered.
     */
    fun getAppsUpdateConfig(configListener: DataCallback<GetAppsUpdateResp>) {
        appUpdateConfig?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * Unlike the response getters, no isSuccess check is made; any non-null bindData is delivered
     * as a success.
     */
    fun getBindData(configListener: DataCallback<GetLoginBindDataBean>) {
        if (bindData != null) {
            configListener.onSuccess(bindData!!)
        } else {
            configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
        }
    }

    /**
     * Stays null, and so reports "no data", until a sys config entry with a usable downUrl has
     * been applied.
     */
    fun getUnionPluginConfig(configListener: DataCallback<UnionPluginSysConfigValue>) {
        if (unionPluginConfig != null) {
            configListener.onSuccess(unionPluginConfig!!)
        } else {
            configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
        }
    }

    /**
     * Never reports an error; it gives Constants.HEART_DEFAULT_FREQUENCY until a
     * heartbeat_frequency entry parses.
     */
    fun getHeartbeatFrequency(configListener: DataCallback<Int>) {
        configListener.onSuccess(heartbeatFrequency)
    }


    fun getLoginHostData(configListener: DataCallback<GetLoginHostBean>) {
        loginHostData?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * Delivered without an isSuccess check, as soon as a realauth_popups_config entry has parsed.
     */
    fun getRealNameActivityConfig(configListener: DataCallback<LoginRealNameActivityConfig>) {
        realNameActivityConfig?.let {
            configListener.onSuccess(it)
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * @param configListener DataCallback<Int>
     */
    fun getDebugErrorCode(configListener: DataCallback<Int>) {
        // -1 marks "not set". In that case onError receives -1 itself and an empty message. A
        // config value of "0" is never stored, so only a non-zero number changes the result.
        if (debugErrorCode != -1) {
            configListener.onSuccess(debugErrorCode)
        } else {
            configListener.onError(debugErrorCode, "")
        }
    }

    /**
     * @param configListener DataCallback<QuerySignByUdidResp>
     */
    fun getTouristAmsCheck(configListener: DataCallback<QuerySignByUdidResp>) {
        // Filled by storeLoginConfig and updateFromLoginResp, not by storeTouristConfig.
        touristAmsCheck?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * @param configListener DataCallback<QuerySignByUidResp>
     */
    fun getUserAmsCheck(configListener: DataCallback<QuerySignByUidResp>) {
        // Filled by storeLoginConfig and storeTouristConfig.
        userAmsCheck?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * getActivitiesConfig
     *
     * @param configListener
     */
    fun getActivitiesConfig(configListener: DataCallback<GetActivitiesConfigResp>) {
        activityConfig?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * Get antiAddictionData
     *
     * @param configListener
     */
    fun getAntiAddictionData(configListener: DataCallback<GetRemainSeBean>) {
        antiAddictionData?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }

    /**
     * Entries are handled in list order, and names not matched below are ignored. Each branch
     * first skips null or empty values with a log line. A name that appears twice lets the later
     * value win, for example two heartbeat_frequency entries "30" then "60" leave 60.
     */
    private fun applySysConfig(config: SysConfigResp) {
        if (config.data != null && config.data!!.size > 0) {
            for (configData in config.data!!) {
                when (configData.name) {

                    "game_center_download_url" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "game center url is null")
                    } else {
                        configData.value?.let { session.gameCenterDownloadUrl = it }
                    }

                    "debug_error_code" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "sandbox config is null")
                    } else {
                        configData.value?.let {
                            // "0" is only logged, so a non-zero code stored by an earlier apply
                            // stays in place.
                            if (it == "0") {
                                SDKLog.i(logTag, "sandbox config value:0")
                            } else {
                                try {
                                    // A non-numeric value such as "abc" throws
                                    // NumberFormatException, which is caught, so debugErrorCode
                                    // keeps its previous value.
                                    debugErrorCode = it.toInt()
                                } catch (t: Throwable) {
                                    SDKLog.e(logTag, t.message)
                                }
                            }
                        }
                    }

                    "heartbeat_frequency" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "core heart frequency is null")
                    } else {
                        try {
                            // "30" becomes 30. A value that is not an integer throws, is caught
                            // and logged, and the frequency keeps its previous value.
                            heartbeatFrequency = if (configData.value != null) Integer.valueOf(
                                configData.value!!
                            ) else Constants.HEART_DEFAULT_FREQUENCY
                        } catch (t: Throwable) {
                            SDKLog.e(logTag, t.message)
                        }
                    }

                    "exit_control_today_reminder" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "game exit control is null")
                    } else {
                        configData.value?.let {
                            try {
                                // Kotlin's toBoolean yields true only for "true" in any letter
                                // case; every other non-empty value, such as "yes", turns the
                                // custom controller off.
                                session.exitController.setExitCustomController(it.toBoolean())
                            } catch (t: Throwable) {
                                SDKLog.e(logTag, t.message)
                            }
                        }
                    }

                    "exit_config_v2" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "core exit config is null")
                    } else {
                        // Stored unparsed; parseExitConfig turns it into drawables later.
                        configData.value?.let { exitConfigJson = it }
                    }

                    "risk_control_switch" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "risk bangcle switch is null")
                    } else {
                        try {
                            // A null parse result leaves the security guard unchanged, but the log
                            // below still runs and reports the current risk state.
                            val riskControlSwitch = JsonUtil.parse(
                                configData.value!!, RiskControlSwitchConfigValue::class.java)
                            riskControlSwitch?.let {
                                session.securityGuard.setBangcleRisk(session.securityGuard.parseRiskFlag(it.flag))
                                session.securityGuard.setTraceRisk(it.traceId)
                            }
                            SDKLog.i(
                                logTag,
                                "risk bangcle switch is ${session.securityGuard.getBangcleRisk()} ;flag =${riskControlSwitch?.flag}")
                        } catch (t: Throwable) {
                            SDKLog.e(logTag, "risk bangcle switch config error:" + t.message)
                        }
                    }

                    "bangcle_sdk_switch" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "bangcle switch is null")
                    } else {
                        configData.value?.let {
                            // Only the exact string "open" enables the switch; any other non-empty
                            // value, including "OPEN", disables it.
                            session.bangcleSdkSwitch = it == "open"
                            SDKLog.i(logTag, "bangcle switch is $it")
                        }
                    }

                    "sdk_h5_activity_config" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "sdk h5 config is null")
                    } else {
                        // Unlike the neighbouring branches, this parse has no try/catch. Any
                        // exception it throws leaves applySysConfig, and later entries in the list
                        // are not applied.
                        val h5Config = JsonUtil.parse(
                            configData.value!!,
                            UnionPluginSysConfigValue::class.java)
                        val downUrl = h5Config?.downUrl
                        // An empty or missing downUrl keeps whatever unionPluginConfig was set
                        // before.
                        if (downUrl.isNullOrEmpty()) {
                            SDKLog.i(logTag, "sdk h5 downUrl is null")
                        } else {
                            unionPluginConfig = h5Config
                        }
                    }

                    "realauth_popups_config" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "real auth config is null")
                    } else {
                        try {
                            // If conversion throws, the earlier realNameActivityConfig is kept.
                            realNameActivityConfig =
                                JsonUtil.jsonToBean(configData.value, LoginRealNameActivityConfig::class.java)
                        } catch (t: Throwable) {
                            SDKLog.e(logTag, t.message)
                        }
                    }

                    "real_auth_helper_url" -> if (configData.value == null || configData.value!!.isEmpty()) {
                        SDKLog.i(logTag, "real auth helper url is null")
                    } else {
                        configData.value?.let { session.realAuthHelperUrl = it }
                    }
                }
            }
        }
    }

    /**
     * Takes the "materials" field of the stored exit JSON and passes it with the session to the
     * exit controller. optString gives "" when the key is absent. For example,
     * {"materials":"[...]"} forwards "[...]", while text that is not JSON throws a JSONException,
     * which is caught and logged.
     */
    fun parseExitConfig() {
        if (exitConfigJson.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(exitConfigJson)
                val materials = jsonObject.optString("materials")
                session.exitController.setExitCustomDrawable(session, materials)
            } catch (t: Throwable) {
                SDKLog.e(logTag, "parse exitConfig failed:" + t.message)
            }
        }
    }

    /**
     * Announcement
     *
     * @param configListener DataCallback<GetAnnouncementConfigResp>
     */
    fun getAnnouncementConfig(configListener: DataCallback<GetAnnouncementConfigResp>) {
        announcementConfig?.let {
            if (it.isSuccess) {
                configListener.onSuccess(it)
            } else {
                configListener.onError(it.errorCode, it.errorMessage)
            }
        } ?: configListener.onError(HttpErrorCode.HTTP_CODE_CONFIG_NO_DATA, HttpErrorCode.HTTP_MESSAGE_CONFIG_NO_DATA)
    }


    /**
     * Applies the sys configs if they were received successfully
     */
    fun applySysConfigIfSuccess() {
        // A null or unsuccessful sys config is ignored, so every value applied earlier stays in
        // effect.
        sysConfig?.let {
            if (it.isSuccess) {
                applySysConfig(it)
            }
        }
    }
}
