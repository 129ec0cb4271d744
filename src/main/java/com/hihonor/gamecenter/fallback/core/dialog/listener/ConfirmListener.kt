package com.hihonor.gamecenter.fallback.core.dialog.listener

/** Answer of a dialog with a confirm and a cancel. */
interface ConfirmListener {
    fun onConfirm()

    fun cancel()
}
