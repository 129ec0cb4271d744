package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.offline.OfflinePackageManager
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.ExitButtonsCodec
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

/**
 * Keeps a newer package config (such as the H5 offline package) for the update to use.
 */
class UpdateInstaller(private val session: Session) {
    fun save(key: String, config: UnionPluginSysConfigValue) {
        AppContextProvider.sAppContext.getSharedPreferences(OfflinePackageManager.PREFS, 0).edit()
            .putString(key, ExitButtonsCodec.encode(config))
            .putLong("h5zipVersionCode", config.h5zipVersionCode.toLongOrNull() ?: 0L)
            .apply()
    }
}
