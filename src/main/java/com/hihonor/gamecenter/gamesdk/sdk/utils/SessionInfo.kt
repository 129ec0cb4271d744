package com.hihonor.gamecenter.gamesdk.sdk.utils

/** The channel-1 player's session from the fallback init, cleared on logout or failure. */
object SessionInfo {
    var bindMode = 0
    var displayName: String? = null
    var loginSessionToken: String? = null
    var openId: String? = null
    var unionId: String? = null
    var loginTraceId: String? = null
    var avatarUrl: String? = null

    fun reset() {
        bindMode = 0
        displayName = null
        loginSessionToken = null
        openId = null
        unionId = null
        loginTraceId = null
        avatarUrl = null
    }
}
