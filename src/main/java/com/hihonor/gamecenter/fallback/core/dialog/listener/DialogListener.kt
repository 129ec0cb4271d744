package com.hihonor.gamecenter.fallback.core.dialog.listener

/** Answer of the no-network dialog. */
interface DialogListener {
    fun onCancel()

    fun onSettings()
}
