/*
 * Collects the device's root, emulator, proxy, network and certificate flags together with the
 * session's package name and version, and turns them into one cookie value. fromSession reads the
 * current device state and the session to build an instance. toCookieData then writes every field
 * to JSON with Gson and Base64-encodes it, so the field names are the JSON keys.
 */
package com.hihonor.gamecenter.fallback.core.utils.cookie

import android.os.Build
import com.google.gson.Gson
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.net.utils.DeviceSecurityChecker
import com.hihonor.secure.android.common.detect.ProxyDetect
import com.hihonor.gamecenter.fallback.core.net.xhttp.util.Base64Util
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.NetworkUtil
import com.hihonor.gamecenter.gcjointsdk.annotation.Keep

/**
 * Device information that is serialized to JSON and Base64-encoded
 * as cookie data.
 *
 * Kept from obfuscation because its field names form the JSON keys.
 */
@Keep
data class DeviceInfo(
    val udid: String = SessionCookies.resolveUdid(),
    /** "1" if the device is rooted, "0" otherwise. */
    val rootStatus: String = "0",
    val proxyStatus: String,
    val emulatorStatus: String,
    val netType: String,

    /** "1" when [CommonUtils.isHonorDevice] returns false, "0" otherwise. */
    val certResult: String,
    val pkgName: String = "",
    val deviceCategory: String = Build.MODEL,
    val appVersion: String = "",
) {

    /**
     * The whole object, defaults included, goes to JSON. Below API 26 (Build.VERSION_CODES.O) the
     * result is an empty string, not the encoded JSON.
     */
    fun toCookieData(): String {
        val json = Gson().toJson(this)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bytes = json.toByteArray(Charsets.UTF_8)
            Base64Util.encode(bytes)
        } else {
            ""
        }
    }

    /**
     * The flags are the strings "0" and "1", not booleans, so they appear as strings in the JSON.
     */
    companion object {
        private const val VALUE_NO = "0"
        private const val VALUE_YES = "1"

        /**
         * Creates a new DeviceInfo instance from the current device state
         * and the given session.
         */
        fun fromSession(session: Session): DeviceInfo {
            val proxyStatus = if (ProxyDetect.isProxySet(AppContextProvider.sAppContext)) {
                VALUE_YES
            } else {
                VALUE_NO
            }
            val rootStatus = if (DeviceSecurityChecker.isRooted()) VALUE_YES else VALUE_NO
            val emulatorStatus = if (DeviceSecurityChecker.isEmulator()) VALUE_YES else VALUE_NO
            // netType holds the toString() of whatever getNetworkType returns, stored unchanged.
            val netType = NetworkUtil.getNetworkType(AppContextProvider.sAppContext).toString()
            val certResult = if (CommonUtils.isHonorDevice().not()) VALUE_YES else VALUE_NO

            // udid and deviceCategory keep their defaults: the udid comes from
            // SessionCookies.resolveUdid, which tries the udid, then the oaid, then a created
            // UUID, and deviceCategory is Build.MODEL.
            return DeviceInfo(
                proxyStatus = proxyStatus,
                rootStatus = rootStatus,
                emulatorStatus = emulatorStatus,
                netType = netType,
                certResult = certResult,
                pkgName = session.clientPackageName,
                appVersion = session.clientVersionCode
            )
        }
    }
}
