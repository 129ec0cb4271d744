package com.hihonor.gamecenter.gamesdk.sdk.download

/**
 * A file to download and the package it belongs to.
 */
class DownloadInfo {
    var url: String? = null
    var packageName: String? = null
}
