package com.hihonor.gamecenter.fallback.core.jsbridge

/**
 * Calls between a page's script and the app: the page calls named handlers, the app calls the
 * page's functions.
 */
interface JsBridge {
    fun registerHandler(name: String, handler: JsBridgeHandler)

    fun callJs(method: String, data: String, callback: JsBridgeCallback?)
}
