package com.hihonor.gamecenter.exdownload.utils

/**
 * What to do with a package's download in the game-center app: AUTO pauses an active download and
 * continues any other.
 */
enum class Command {
    AUTO,
    PAUSE,
    STOP,
    CONTINUE,
}
