/*
 * Wraps the Honor account for the game: it checks the sign-in state, listens for account removal,
 * and opens the sign-in or authorization screen. Both screen starts go through ActivityDispatcher,
 * so they wait until a game screen is resumed. Each start gets a new random UUID string alongside
 * its callback.
 */
package com.hihonor.gamecenter.gamesdk.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeActivity
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.SdkStatusCallback
import java.util.UUID

/**
 * The player's Honor account: sign-in and authorization through the sign-in screens, on the
 * game's visible screen.
 */
class AccountUtil {

    fun isAccountLoggedIn(): Boolean = HonorIdSignInManager.isLogin(AppContextProvider.sAppContext)

    /** Tells the listener when the account is removed from the device. */
    fun registerAccountChangeListener(appId: String, listener: ActionCallback) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Any broadcast that matches the filter is reported as an error, and the intent's
                // contents are not read.
                listener.onError(ApiException.SERVICE_ERROR_CHANGE_ACCOUNT_FAIL, "honor account removed")
            }
        }
        val filter = IntentFilter(ACTION_REMOVE_ACCOUNT)
        // From API 33 the export flag can be given, and RECEIVER_EXPORTED lets broadcasts sent by
        // other apps arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContextProvider.sAppContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            AppContextProvider.sAppContext.registerReceiver(receiver, filter)
        }
    }

    /** Signs in the account on the device; the event carries openId, authorization code and type "1". */
    fun login(appId: String, phoneNumberRequired: Boolean, listener: SdkStatusCallback) {
        // Adapts the screen's ActionCallback result to SdkStatusCallback: a success becomes an
        // event with type "1", and errors pass through unchanged.
        val callback = object : ActionCallback {
            override fun onSuccess(openId: String, authorizationCode: String) {
                listener.onEvent(openId, authorizationCode, "1")
            }

            override fun onError(code: Int, message: String?) {
                listener.onError(code, message)
            }
        }
        ActivityDispatcher.instance.runOnActivity {
            AuthorizeLoginActivity.start(it, appId, phoneNumberRequired, callback, UUID.randomUUID().toString())
        }
    }

    /**
     * Like login, but it opens the authorization screen and hands the caller's ActionCallback over
     * unchanged.
     */
    fun requestAuthCode(appId: String, phoneNumberRequired: Boolean, callback: ActionCallback) {
        ActivityDispatcher.instance.runOnActivity {
            AuthorizeActivity.start(it, appId, phoneNumberRequired, callback, UUID.randomUUID().toString())
        }
    }

    companion object {
        const val ACTION_REMOVE_ACCOUNT = "com.hihonor.id.ACTION_REMOVE_ACCOUNT"
    }
}
