/*
 * Passes every incoming AIDL send call, with its message and callback unchanged, to the dispatcher
 * of the given GameServiceConnection.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller

class ConnectionBinderStub(private val clientConnection: GameServiceConnection) : GameBinderCaller.Stub() {

    override fun send(
        message: AidlMessage,
        callBack: AidlCallback
    ) {
        // Nothing is returned here, so any answer to the remote caller must go back through
        // callBack.
        clientConnection.dispatcher.dispatch(message, callBack)
    }

}
