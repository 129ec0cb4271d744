package com.hihonor.gamecenter.fallback.core.privacy

/** Result of the device's agreement check. */
interface PrivacyCheckListener {
    fun onNotAgreed()

    fun onFinish()

    fun onUserUpdated(publishTime: String?, updateInfo: String?)
}
