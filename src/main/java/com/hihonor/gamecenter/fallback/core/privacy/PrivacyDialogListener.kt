package com.hihonor.gamecenter.fallback.core.privacy

/** Answer of the privacy update dialog. */
interface PrivacyDialogListener {
    fun onAgree()

    fun onDisagree(type: Int)

    /** Got it, when only the privacy statement changed. */
    fun onGotIt() {
        onAgree()
    }

    /** The update was already taken in. */
    fun onUpdated() {
        onAgree()
    }
}
