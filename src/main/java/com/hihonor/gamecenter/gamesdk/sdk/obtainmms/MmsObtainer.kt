/*
 * Binds the core app's MMS channel service with a new MmsServiceConnection and reports whether the
 * bind started.
 */
package com.hihonor.gamecenter.gamesdk.sdk.obtainmms

import android.content.Context
import android.content.Intent
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Fetches the channel from the core app's MMS channel service.
 */
object MmsObtainer {
    fun obtain(): Boolean {
        val intent = Intent(Constants.MMS_BIND_SERVICE).setPackage(Constants.BASE_APK_PACKAGE_NAME)
        // Any exception from bindService, such as a SecurityException, gives false instead of
        // escaping.
        val bound = runCatching {
            AppContextProvider.sAppContext.bindService(intent, MmsServiceConnection(), Context.BIND_AUTO_CREATE)
        }.getOrDefault(false)
        SDKLog.i("ObtainMMSUtils", "bind mms service: $bound")
        return bound
    }
}
