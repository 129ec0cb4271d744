package com.hihonor.gamecenter.gcjointsdk.sdk

/**
 * What a game gives the SDK at init: its app id, the sandbox token, whether to log and whether
 * the player's profile is needed.
 */
class AppParams(
    var appId: String = "",
    var sanBoxToken: String = "",
    var enableLog: Boolean = false,
    var isNeedProfile: Boolean = false,
)
