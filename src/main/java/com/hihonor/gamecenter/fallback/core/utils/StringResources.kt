/*
 * Resolves a string resource by name through ResourceUtil.getStringId, passing defaultId along,
 * and returns its text from the application context's resources.
 */
package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

object StringResources {
    fun getString(stringResourceName: String, defaultId: Int): String {
        val context = AppContextProvider.sAppContext
        return context.resources.getString(
            ResourceUtil.getStringId(
                context,
                stringResourceName,
                defaultId
            )
        )
    }
}
