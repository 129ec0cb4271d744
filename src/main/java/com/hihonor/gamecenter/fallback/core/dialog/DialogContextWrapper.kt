/*
 * Wraps a Context so that every getResources call returns what ScreenUtils.setDefaultFontDisplay
 * makes of the base Resources.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils

/**
 * 提供使用默认字体显示设置的Resources
 */
class DialogContextWrapper(context: Context) : ContextWrapper(context) {
    /**
     * The base Resources is fetched and passed through again on every call; the result is not
     * cached.
     */
    override fun getResources(): Resources =
        ScreenUtils.setDefaultFontDisplay(super.getResources())
}
