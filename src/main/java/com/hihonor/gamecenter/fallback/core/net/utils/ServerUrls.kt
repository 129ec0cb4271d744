/*
 * Supplies the two server base URLs through StringResources, keyed by name with the matching
 * bundled string resource passed alongside.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import com.hihonor.gamecenter.fallback.core.utils.StringResources
import com.hihonor.gamecenter.gamesdk.sdk.aar.R

internal class ServerUrls {

    companion object {

        fun getGcUrl(): String = StringResources.getString("game_sdk_gc_url", R.string.game_sdk_gc_url)

        fun getHaUrl(): String = StringResources.getString("game_sdk_ha_url", R.string.game_sdk_ha_url)

    }
}
