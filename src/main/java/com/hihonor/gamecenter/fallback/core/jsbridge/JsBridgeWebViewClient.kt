package com.hihonor.gamecenter.fallback.core.jsbridge

import android.webkit.WebViewClient

/**
 * The web client of a page that talks through a bridge.
 */
open class JsBridgeWebViewClient(protected val jsBridge: JsBridge?) : WebViewClient()
