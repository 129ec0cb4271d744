package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.content.res.Configuration
import android.net.Uri

/** What the SDK's pages are told about the app. */
object UrlUtil {
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** The URL with the dark mode and language added; null stays null. */
    fun appendParams(context: Context, url: String?): String? {
        url ?: return null
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("darkMode", if (isDarkMode(context)) "1" else "0")
            .appendQueryParameter("language", context.resources.configuration.locales[0].toLanguageTag())
            .build().toString()
    }
}
