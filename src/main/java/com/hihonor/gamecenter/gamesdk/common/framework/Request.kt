/*
 * Holds one incoming call: the AidlMessage, the AidlCallback the reply is sent through, the
 * caller's uid and pid, and the dispatcher that handles the request.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import com.hihonor.gamecenter.gamesdk.common.framework.dispatcher.RequestDispatcher

@Keep
public open class Request(
    val message: AidlMessage,
    val callback: AidlCallback,
    val callingUid: Int,
    val callingPid: Int,
    val dispatcher: RequestDispatcher
) {



    /**
     * The dispatcher is left out of the text form; every other field is printed.
     */
    override fun toString(): String {
        return "Request{" +
                "message=" + message +
                ", callback=" + callback +
                ", callingUid=" + callingUid +
                ", callingPid=" + callingPid +
                '}'
    }
}
