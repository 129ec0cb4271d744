package com.hihonor.gamecenter.fallback.core.utils.cookie

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor

/**
 * Writes and clears the session cookies of the web host for WebView loads.
 *
 * Every `setCookie` call goes through [WebCookieManager].
 */
object SessionCookies {

    /** Counts the clears; a queued sync from before the latest clear writes nothing. */
    private var clearCount = 0

    /**
     * Writes the given session cookie map on a background task if a
     * cookie manager is available.
     */
    fun syncCookies(sessionCookie: HashMap<String, String>) {
        // When no cookie manager is available, no task is scheduled and nothing is written.
        if (!WebCookieManager.isAvailable()) {
            return
        }
        // The write runs later on a background task, so cookies may not be set when this returns.
        // The map is not copied first, so later changes by the caller can show up in what gets
        // written. A clear made meanwhile drops the write.
        val count = synchronized(this) { clearCount }
        TaskExecutor.executeCached {
            synchronized(this) {
                if (count == clearCount) writeSessionCookies(sessionCookie)
            }
        }
    }

    /**
     * Fallback order is udid, then oaid, then a created UUID. Null and empty both count as
     * missing.
     */
    fun resolveUdid(): String {
        var udid = DeviceIds.udid

        if (udid.isNullOrEmpty()) {
            udid = DeviceIds.oaid
        }

        if (udid.isNullOrEmpty()) {
            udid = DeviceIds.getOrCreateUuid(AppContextProvider.sAppContext)
        }

        return udid
    }

    /**
     * Clears the session cookies by writing empty values.
     */
    fun clearCookies() {
        // Unlike syncCookies, this runs on the calling thread. A sync still pending on its task
        // is dropped, and one already writing finishes before these empty values go in.
        if (!WebCookieManager.isAvailable()) {
            return
        }
        synchronized(this) { clearCount++ }

        // Each name gets an empty value with the same Domain and Path used when writing, so the
        // earlier cookie is overwritten. A cookie added to writeSessionCookies needs a matching
        // line here.
        WebCookieManager.setCookie("webhost.example", "hshop_appid=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "hshop_accessToken=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "country_code=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "root=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "emulator=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "proxy=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "deviceInfo=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "versionCode=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "union_token=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "token_type=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "locale_MS=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "oaid=;Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "aid=;Domain=webhost.example;Path = /;")
    }

    private fun writeSessionCookies(sessionCookie: HashMap<String, String>) {
        // Map keys equal the cookie names. This one reads the "hshop_appid" entry.
        if (sessionCookie[COOKIE_ACCESSTOKEN_TYPE] != null) {
            WebCookieManager.setCookie("webhost.example", "hshop_appid=${sessionCookie[COOKIE_ACCESSTOKEN_TYPE]};Domain=webhost.example;Path = /;")
        }

        val language = sessionCookie[COOKIE_LANGUAGE]
        // token_type, locale_MS, oaid, aid and versionCode are always written. A missing key turns
        // into the text "null" in the cookie.
        WebCookieManager.setCookie("webhost.example", "token_type=${sessionCookie[COOKIE_TOKEN_TYPE]};Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "locale_MS=${sessionCookie[COOKIE_LANGUAGE]};Domain=webhost.example;Path = /;")

        // union_token is written only when an access token is present, and it can still be "null"
        // if its own key is absent.
        if (sessionCookie[COOKIE_ACCESSTOKEN_COOKIE] != null) {
            WebCookieManager.setCookie("webhost.example", "hshop_accessToken=${sessionCookie[COOKIE_ACCESSTOKEN_COOKIE]};Domain=webhost.example;Path = /;")
            WebCookieManager.setCookie("webhost.example", "union_token=${sessionCookie[COOKIE_UNION_TOKEN]};Domain=webhost.example;Path = /;")
        }
        // Conditional cookies whose key is absent are skipped, so any earlier value stays in
        // place.
        if (sessionCookie[COOKIE_COUNTRY_TYPE] != null) {
            WebCookieManager.setCookie("webhost.example", "country_code=${sessionCookie[COOKIE_COUNTRY_TYPE]};Domain=webhost.example;Path = /;")
        }
        if (sessionCookie[COOKIE_ROOT] != null) {
            WebCookieManager.setCookie("webhost.example", "root=${sessionCookie[COOKIE_ROOT]};Domain=webhost.example;Path = /;")
        }
        if (sessionCookie[COOKIE_EMULATOR] != null) {
            WebCookieManager.setCookie("webhost.example", "emulator=${sessionCookie[COOKIE_EMULATOR]};Domain=webhost.example;Path = /;")
        }
        if (sessionCookie[COOKIE_PROXY] != null) {
            WebCookieManager.setCookie("webhost.example", "proxy=${sessionCookie[COOKIE_PROXY]};Domain=webhost.example;Path = /;")
        }
        if (sessionCookie[COOKIE_DEVICEINFO] != null) {
            WebCookieManager.setCookie("webhost.example", "deviceInfo=${sessionCookie[COOKIE_DEVICEINFO]};Domain=webhost.example;Path = /;")
        }
        WebCookieManager.setCookie("webhost.example", "oaid=${sessionCookie[COOKIE_OAID]};Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "aid=${sessionCookie[COOKIE_AID]};Domain=webhost.example;Path = /;")
        WebCookieManager.setCookie("webhost.example", "versionCode=${sessionCookie[COOKIE_VERSION_CODE]};Domain=webhost.example;Path = /;")
    }

    private const val COOKIE_ACCESSTOKEN_COOKIE = "hshop_accessToken"
    private const val COOKIE_ACCESSTOKEN_TYPE = "hshop_appid"
    private const val COOKIE_UNION_TOKEN = "union_token"
    private const val COOKIE_COUNTRY_TYPE = "country_code"
    private const val COOKIE_ROOT = "root"
    private const val COOKIE_EMULATOR = "emulator"
    private const val COOKIE_PROXY = "proxy"
    private const val COOKIE_DEVICEINFO = "deviceInfo"
    private const val COOKIE_TOKEN_TYPE = "token_type"
    private const val COOKIE_LANGUAGE = "locale_MS"
    private const val COOKIE_OAID = "oaid"
    private const val COOKIE_AID = "aid"
    private const val COOKIE_VERSION_CODE = "versionCode"

}
