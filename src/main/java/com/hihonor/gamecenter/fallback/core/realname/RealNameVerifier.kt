package com.hihonor.gamecenter.fallback.core.realname

import com.hihonor.gamecenter.fallback.core.account.LoginDataStore
import com.hihonor.gamecenter.fallback.core.dialog.listener.ConfirmListener
import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode

/**
 * The player's real-name verification: needed when the login data has no real name and the game
 * asks for one (real-name mode not 0); done on the real-name page after its notice.
 */
class RealNameVerifier(private val session: Session) {
    private var disposed = false

    fun verify(listener: RealNameListener) {
        val mode = session.extraParams[LoginDataStore.REAL_NAME_AUTH_MODE]?.toIntOrNull() ?: 0
        val hasRealName = session.extraParams[LoginDataStore.HAS_REAL_NAME] == "true"
        if (mode != 0 && !hasRealName) listener.onRequired() else listener.onNotRequired()
    }

    /** Shows the notice; going on opens the real-name page, closing the notice fails. */
    fun verifyCallback(callback: RealNameCallback) {
        session.resourceManager.showRealNameNotice(object : ConfirmListener {
            override fun onConfirm() {
                session.resourceManager.openRealNamePage(object : RequestListener {
                    override fun onStart() {
                        if (!disposed) callback.onFinish()
                    }

                    override fun onFinish(isConnect: Boolean) {
                    }

                    override fun onError(errorCode: Int, message: String?) {
                        if (!disposed) callback.onFailed(errorCode, message.orEmpty())
                    }
                })
            }

            override fun cancel() {
                if (!disposed) callback.onFailed(ErrorCode.REAL_NAME_INIT_CANCEL.code, ErrorCode.REAL_NAME_INIT_CANCEL.message)
            }
        })
    }

    fun dispose() {
        disposed = true
        session.resourceManager.dismissRealName()
    }
}
