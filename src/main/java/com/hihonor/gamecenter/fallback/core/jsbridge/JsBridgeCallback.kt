package com.hihonor.gamecenter.fallback.core.jsbridge

/** Where the answer of a bridge call goes. */
fun interface JsBridgeCallback {
    fun complete(result: String)
}
