package com.hihonor.gamecenter.fallback.core.dialog.listener

/** The login dialog closed by itself. */
interface UnionDialogListener {
    fun onTimeout()
}
