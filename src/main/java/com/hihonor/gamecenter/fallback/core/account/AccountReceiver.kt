package com.hihonor.gamecenter.fallback.core.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * Stops a running init when the Honor account is removed from the device.
 */
class AccountReceiver(private val session: Session) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        session.resetState()
        session.initManager.cancel()
    }
}
