/*
 * Builds the TerminalInfos object that describes the device and the SDK for outgoing requests.
 * createTerminalInfo fills each field from the device helpers, the SDK constants, the night-mode
 * and language utilities and the caller's identity values. generateTerminalInfo is a shortcut that
 * calls it with an empty openId, accessToken and package name.
 */
package com.hihonor.gamecenter.fallback.core.bean.beanBase

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds
import com.hihonor.gamecenter.fallback.core.utils.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

object SenderDataProviders {

    val TAG: String = SenderDataProviders::class.java.simpleName

    /**
     * 终端公共信息
     *
     * @param openId 用户openId
     * @param accessToken 用户认证令牌
     * @param packageName 包名
     * @param deviceInfo 设备信息
     */
    fun createTerminalInfo(
        openId: String,
        accessToken: String,
        packageName: String,
        deviceInfo: String? = null
    ): TerminalInfos {
        return TerminalInfos().apply {
            isDark = CommonUtils.isNightMode()
            this.openId = openId
            this.accessToken = accessToken
            //终端设备id
            randomId = DeviceIds.udid.ifEmpty {
                DeviceIds.getOrCreateUuid(AppContextProvider.sAppContext)
            }
            channelId = "HONOR_01"
            this.packageName = packageName
            // Version code and name are the SDK's own, not read from the package.
            apkVersion = Constants.SDK_VERSION_CODE
            apkVerName = Constants.SDK_VERSION_NAME
            //厂商
            hsman = DeviceInfo.getHsman()
            //设备型号
            hstype = DeviceInfo.getHstype()
            //系统版本
            osVer = DeviceInfo.getOsVer()
            this.deviceInfo = deviceInfo
            //设备id
            aid = DeviceIds.oaid
            //OAID 置空
            oaid = ""
            //加入客户端语言码
            try {
                // If reading the language tag throws, the error is only logged and language stays
                // null, so the rest of the object is still returned.
                language = CommonUtils.getLanguageTag()
            } catch (e: Throwable) {
                SDKLog.e(TAG, "createTerminalInfo() exception message=" + e.message)
            }
        }
    }

    fun generateTerminalInfo(): TerminalInfos? = createTerminalInfo("", "", "")
}
