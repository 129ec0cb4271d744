/*
 * Runs an init step that fetches two remote settings from session.configStore and then lets the
 * chain continue straight away. The union plugin config is saved through session.updateInstaller
 * only when its H5 package version is newer than OfflinePackageManager's local one. The heartbeat
 * frequency is written onto the session. Both failures are only logged, so init goes on whether or
 * not either request succeeds.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.offline.OfflinePackageManager
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

/** 获取H5配置和频率配置  */
class CuIntercept(private val session: Session) : InitInterceptor(session) {
    private fun requestCuConfig() {
        session.configStore.getUnionPluginConfig(object : DataCallback<UnionPluginSysConfigValue> {
            override fun onSuccess(configValue: UnionPluginSysConfigValue) {
                val h5Version = CommonUtils.parseLong(configValue.h5zipVersionCode)
                SDKLog.d(
                    "CUIntercept", "h5Version:" + h5Version
                            + ",OfflinePackageManager.version" + OfflinePackageManager.version()
                )
                // 仅当远端版本比本地离线包新时才保存配置
                if (h5Version != 0L && h5Version > OfflinePackageManager.version()) {
                    // Example: a remote version of 105 against a local 100 saves the config under
                    // "sdk_h5_activity_config". A remote 100 against a local 100, or any value
                    // that parses to 0, logs "no need update" instead.
                    SDKLog.i("CUIntercept", "h5 update")
                    session.updateInstaller.save("sdk_h5_activity_config", configValue)
                } else {
                    SDKLog.d("CUIntercept", "h5 no need update")
                }
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(
                    "sdkInit",
                    "CUIntercept h5 config fail " + "code: " + code + ",message: " + message
                )
            }
        })
        session.configStore.getHeartbeatFrequency(object : DataCallback<Int> {
            override fun onSuccess(frequency: Int) {
                // The session keeps the last frequency received; when the request fails, the
                // earlier value stays as it was.
                session.heartbeatFrequency = frequency
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(
                    "sdkInit", "CUIntercept frequency config fail " +
                            "code: " + code + ",message: " + message
                )
            }
        })
    }

    @Throws(IOException::class)
    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        SDKLog.i("sdkInit", "CUIntercept start")
        // proceed is called right after the requests are issued and does not depend on their
        // callbacks, so this step never holds back or fails init on its own.
        requestCuConfig()
        callback?.proceed()
    }

    /**
     * Cancelling marks the session cancelled and ends init with REMOVE_ACCOUNT instead of
     * continuing the chain.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "CUIntercept cancel")
        session.cancelled = true
        session.initManager.onInitFailed(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
