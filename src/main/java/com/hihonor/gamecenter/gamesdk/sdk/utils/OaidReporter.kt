/*
 * Registers the player's openId and unionId with the guard SDK, then starts it with the OAID, the
 * app's package name and the retry count. The raw init code goes to the caller's callback together
 * with a text from message. message turns the four known failure codes into their texts and gives
 * null for any other code, so callers must accept a null message.
 */
package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.content.Context
import app.init.BangcleCoreFacade
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants

/**
 * Starts the guard SDK for the logged-in player and reports its init result.
 */
object OaidReporter {
    fun report(
        context: Context,
        oaid: String?,
        openId: String,
        unionId: String,
        retryCount: Int,
        callback: (Int, String?) -> Unit
    ) {
        BangcleCoreFacade.setIdentifiers(openId, unionId)
        // The code from init reaches the callback unchanged.
        BangcleCoreFacade.init(context, oaid, "", context.packageName, retryCount) { code ->
            callback(code, message(code))
        }
    }

    private fun message(code: Int): String? = when (code) {
        Constants.BangcleInitStatus.FAIL_INIT -> Constants.BangcleInitStatus.MESSAGE_FAIL_INIT
        Constants.BangcleInitStatus.FAIL_PARAMETER_IS_EMPTY -> Constants.BangcleInitStatus.MESSAGE_FAIL_PARAMETER_IS_EMPTY
        Constants.BangcleInitStatus.FAIL_NO_NEED_INIT_BY_CRASH -> Constants.BangcleInitStatus.MESSAGE_FAIL_NO_NEED_INIT_BY_CRASH
        Constants.BangcleInitStatus.FAIL_INIT_MULTIPLE_TIMES -> Constants.BangcleInitStatus.MESSAGE_FAIL_INIT_MULTIPLE_TIMES
        else -> null
    }
}
