package com.hihonor.gamecenter.exdownload.utils

/**
 * A download's state in the game-center app, as ExDownloadInfoTransfer.state carries it.
 */
enum class DownloadStatus(val status: Int) {
    NONE(0),
    WAITING(1),
    START(2),
    DOWNLOADING(3),
    PAUSED(4),
    PAUSE_ALL(5),
    CANCELED(6),
    FAILED(7),
    UPDATE(8),
    INSTALLING(9),
    INSTALL_FAILED(10),
}
