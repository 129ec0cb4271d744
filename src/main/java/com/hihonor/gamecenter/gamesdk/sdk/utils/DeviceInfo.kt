package com.hihonor.gamecenter.gamesdk.sdk.utils

import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker

object DeviceInfo {
    /** How the game's top screen is shown: "0" full screen, "1" split screen, "2" picture in picture. */
    fun getActivityWindowMode(): String {
        val top = ActivityTracker.findTopActivity() ?: return "0"
        return when {
            top.isInPictureInPictureMode -> "2"
            top.isInMultiWindowMode -> "1"
            else -> "0"
        }
    }
}
