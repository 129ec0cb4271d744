package com.hihonor.gamecenter.fallback.core.offline

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

/**
 * The H5 offline package the app has: its version, 0 when none was saved.
 */
object OfflinePackageManager {
    const val PREFS = "gcjoint_fallback_offline"

    fun version(): Long = AppContextProvider.sAppContext.getSharedPreferences(PREFS, 0).getLong("h5zipVersionCode", 0L)
}
