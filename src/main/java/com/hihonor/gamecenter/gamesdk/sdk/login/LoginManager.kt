/*
 * Routes a game's login and account-change requests to AccountUtil, choosing the path by whether
 * an account is signed in on the device. When signed in, login goes through AccountUtil.login and
 * its events pass straight to the caller's callback. When not signed in, an authorization code is
 * requested instead. Account-change listeners are registered only when signed in; otherwise the
 * caller gets an immediate error.
 */
package com.hihonor.gamecenter.gamesdk.sdk.login

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.SdkStatusCallback
import com.hihonor.gamecenter.gamesdk.sdk.util.AccountUtil

class LoginManager {
    private val accountUtil: AccountUtil = AccountUtil()

    companion object {
        var loginEnabled = false
    }

    private class LoginListenerAdapter(private val listener: SdkStatusCallback) : SdkStatusCallback {
        override fun onEvent(openId: String, author: String, loginType: String) {
            listener.onEvent(openId, author, loginType)
        }

        override fun onError(code: Int, msg: String?) {
            listener.onError(code, msg)
        }
    }

    private class AuthCodeListenerAdapter(private val listener: SdkStatusCallback) : ActionCallback {
        override fun onSuccess(openId: String, authorizationCode: String) {
            // The authorization code is delivered in the author parameter, tagged with login type
            // "2".
            listener.onEvent(openId, authorizationCode, "2")
        }

        override fun onError(code: Int, msg: String?) {
            listener.onError(code, msg)
        }
    }

    fun registerAccountChangeListener(
        appId: String,
        onAccountChangeListener: ActionCallback
    ) {

        if (accountUtil.isAccountLoggedIn()) {
            accountUtil.registerAccountChangeListener(appId, onAccountChangeListener)
        } else {
            // Reported on the calling thread, so the listener fires before this method returns.
            onAccountChangeListener.onError(
                ApiException.SERVICE_ERROR_CHANGE_ACCOUNT_FAIL,
                "honor account logout"
            )
        }
    }

    fun login(appId: String, flag: Boolean, listener: SdkStatusCallback) {
        if (accountUtil.isAccountLoggedIn()) {
            accountUtil.login(appId, flag, LoginListenerAdapter(listener))
        } else {
            accountUtil.requestAuthCode(appId, flag, AuthCodeListenerAdapter(listener))
        }
    }
}
