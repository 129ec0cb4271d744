/*
 * Intercepts WebView navigation for URLs that MarketingInterceptor accepts, and leaves empty or
 * unaccepted URLs to the parent JsBridge client.
 */
package com.hihonor.gamecenter.fallback.core.base.animation

import android.app.Activity
import android.webkit.WebView

import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridge
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeWebViewClient
import com.hihonor.gamecenter.fallback.core.utils.cookie.MarketingInterceptor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

open class LoginRedirectWebViewClient(jsBridge: JsBridge?) : JsBridgeWebViewClient(jsBridge) {
    private val tag = LoginRedirectWebViewClient::class.java.simpleName
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (url.isNullOrEmpty()) {
            super.shouldOverrideUrlLoading(view, url)
        } else if (MarketingInterceptor.isValid(url)) {
            // An exact match with the intercept URL is only logged and is not loaded; any other
            // accepted URL is reloaded into the same view.
            if (url == MarketingInterceptor.getMarketingIntercept()) {
                SDKLog.d(tag, "shouldOverrideUrlLoading go login")
                if (view?.context !is Activity) {
                    SDKLog.i(tag, "context is not Activity")
                }
            } else {
                view?.loadUrl(url)
            }

            // Returning true tells the WebView that the load was handled here, so the WebView does
            // not navigate on its own.
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }
}
