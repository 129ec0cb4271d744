package com.hihonor.gamecenter.fallback.core.payHint

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/** The VIP levels' names and icons (levels 1 to 5; others show as the nearest). */
object PayHintResources {
    private fun level(grade: Int) = grade.coerceIn(1, 5)

    fun getVipLevelResource(grade: Int): String = "VIP${level(grade)}"

    fun getVipLevelResId(grade: Int): Int =
        ResourceUtil.getDrawableId(AppContextProvider.sAppContext, "game_sdk_vip_level_${level(grade)}", 0)
}
