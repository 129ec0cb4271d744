package com.hihonor.gamecenter.gamesdk.sdk.utils

/** The channel-1 player's session from the fallback init, cleared on logout or failure. */
object SessionInfo {
    var bindMode = 0
    var nickname: String? = null
    var userId: String? = null
    var packageName: String? = null
    var channel: String? = null
    var token: String? = null
    var avatarUrl: String? = null

    fun reset() {
        bindMode = 0
        nickname = null
        userId = null
        packageName = null
        channel = null
        token = null
        avatarUrl = null
    }
}
