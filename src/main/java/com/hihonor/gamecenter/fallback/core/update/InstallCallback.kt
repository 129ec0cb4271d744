package com.hihonor.gamecenter.fallback.core.update

/**
 * What became of installing the core app's package.
 */
interface InstallCallback {
    fun onInstallRequested()

    fun onInstalled()

    fun onNotInstalled()
}
