package com.hihonor.gamecenter.fallback.core.privacy

/** Result of the signed-in user's agreement check. */
interface PrivacyCallback {
    fun onUserUpdate(openId: String?, sign: String?)

    fun onDeviceFinished()

    fun onDeviceNotAgreed()
}
