/*
 * Reports whether views lay out right to left, using the given context or, when it is null, the
 * shared app context.
 */
package com.hihonor.gamecenter.fallback.core.dialog.coupon

import android.content.Context
import android.view.View
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

object LayoutDirectionUtils {

    fun isRtl(): Boolean {
        return isRtl(context = AppContextProvider.sAppContext)
    }

    fun isRtl(context: Context?): Boolean {
        // If both the passed context and the app context are null, the !! throws.
        val ctx = context ?: AppContextProvider.sAppContext
        return (View.LAYOUT_DIRECTION_RTL ==
                ctx!!.resources.configuration.layoutDirection)
    }
}
