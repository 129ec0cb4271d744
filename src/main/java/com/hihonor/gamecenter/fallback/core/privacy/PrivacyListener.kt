package com.hihonor.gamecenter.fallback.core.privacy

/** Answer of the privacy agreement dialog; type 1 is the close button, 2 any other dismissal. */
interface PrivacyListener {
    fun onAgree()

    fun onDisagree(type: Int)
}
