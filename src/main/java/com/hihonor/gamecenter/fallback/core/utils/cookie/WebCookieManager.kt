package com.hihonor.gamecenter.fallback.core.utils.cookie

import android.webkit.CookieManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Tiny [android.webkit.CookieManager] façade for the fallback WebView(s).
 */
object WebCookieManager {

    /**
     * Writes a single cookie line and flushes the cookie store.
     *
     * @param url   the url the cookie is set for.
     * @param value the full cookie line in the
     *              `key=value;Domain=...;Path = /;` format.
     */
    fun setCookie(url: String, value: String) {
        try {
            // getInstance can throw when no WebView implementation is usable, so the whole write
            // sits inside the try.
            CookieManager.getInstance()?.also { cookieManagers ->
                cookieManagers.setAcceptCookie(true)
                // Cookie acceptance is switched on again before every single write.
                cookieManagers.setCookie(url, value)
                // Flushing after each cookie persists it immediately, so clearCookies flushes once
                // per cookie, thirteen times.
                cookieManagers.flush()
            }
        } catch (e: Throwable) {
            // Errors are only logged, and callers get no signal that the cookie was not set.
            SDKLog.e("CookieUtils", "error=${e.message}")
        }
    }

    /**
     * @return true if [CookieManager.getInstance] returns without
     *   throwing.
     */
    fun isAvailable(): Boolean {
        return try {
            // The instance is discarded. A true result does not guarantee that a later setCookie
            // succeeds.
            CookieManager.getInstance()
            true
        } catch (e: Throwable) {
            SDKLog.e("CookieUtils", "check cookie manager instance error=${e.message}")
            false
        }
    }

}
