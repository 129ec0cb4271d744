/*
 * Implements RequestListener with empty callbacks, for callers that must pass a listener but
 * ignore start, finish and error.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener

/** 空实现  */
class NoOpDialogListener : RequestListener {
    override fun onStart() {
    }

    override fun onFinish(isConnect: Boolean) {
    }

    override fun onError(
        errorCode: Int,
        message: String?
    ) {
    }
}
