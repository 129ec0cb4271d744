package com.hihonor.gamecenter.fallback.core.dialog.coupon

import android.content.Context
import android.view.View
import com.hihonor.gamecenter.fallback.core.AppContextHolder

object LayoutDirectionUtils {

    fun isRtl(): Boolean {
        return isRtl(context = AppContextHolder.getContext())
    }

    /**
     * A null context falls back to the app context. If that is also null, the !! throws.
     */
    fun isRtl(context: Context?): Boolean {
        val ctx = context ?: AppContextHolder.getContext()
        return (View.LAYOUT_DIRECTION_RTL ==
                ctx!!.resources.configuration.layoutDirection)
    }
}
