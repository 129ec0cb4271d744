package com.hihonor.gamecenter.fallback.core.jsbridge

/** Answers one kind of call from a page. */
interface JsBridgeHandler {
    fun handle(data: String?, callback: JsBridgeCallback?)
}
