package com.hihonor.gamecenter.gamesdk.sdk.util

import com.hihonor.cloudservice.support.account.SignInOptions

/**
 * Sign-in options of a game: [build] also asks for the phone number.
 */
class SignInOptionsBuilder(private val appId: String, private val loginEnabled: Boolean) {
    fun build() = SignInOptions(appId, true, loginEnabled)

    fun buildDefault() = SignInOptions(appId, false, loginEnabled)
}
