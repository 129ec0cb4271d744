package com.hihonor.gamecenter.fallback.core.realname

/** Outcome of the real-name verification. */
interface RealNameCallback {
    fun onFinish()

    fun onFailed(code: Int, message: String)
}
