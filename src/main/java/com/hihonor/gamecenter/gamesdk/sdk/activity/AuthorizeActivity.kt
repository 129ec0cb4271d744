/*
 * Runs an Honor ID authorization sign-in in its own screen and hands the outcome to a listener
 * that is looked up by a string key. The companion start registers the listener under the key,
 * puts the app id, key and phone-number flag into the intent as extras, and launches the screen.
 * onCreate reads these extras, builds the sign-in options and launches the sign-in intent for a
 * result. onActivityResult parses that result and reports success or an error before finishing.
 * onDestroy reports GAME_STATE_NOT_LOGIN only when no result arrived, then removes the key from
 * CallbackRegistry.
 */
package com.hihonor.gamecenter.gamesdk.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.login.LoginManager
import com.hihonor.gamecenter.gamesdk.sdk.util.CallbackRegistry
import com.hihonor.gamecenter.gamesdk.sdk.util.SignInOptionsBuilder

class AuthorizeActivity : Activity() {

    /**
     * Key into CallbackRegistry. It stays null when the extra is missing or unreadable, and then
     * getCallback returns null, so every report is dropped.
     */
    private var callbackKey: String? = null
    /**
     * onDestroy reports GAME_STATE_NOT_LOGIN only while this is false, so a delivered result is
     * not followed by a second error.
     */
    private var resultReceived = false

    /**
     * The listener is looked up on every call instead of being cached, so once onDestroy clears
     * the key, later reports go nowhere.
     */
    private fun getCallback(): ActionCallback? {
        return callbackKey?.let { CallbackRegistry.getInstance().get(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is set before the request code is checked, so even an unrelated result or a parsing
        // failure counts as received and keeps onDestroy quiet.
        resultReceived = true

        if (requestCode == REQUEST_CODE_AUTH) {
            try {
                val signInResult = HonorIdSignInManager.parseAuthResultFromIntent(
                    resultCode,
                    data
                )
                if (signInResult.isSuccessful) {
                    val accountInfo = signInResult.result
                    getCallback()?.onSuccess(accountInfo.openId, accountInfo.authorizationCode)
                } else {
                    val e = signInResult.exception
                    // An ApiException supplies its own status code. Any other failure falls back
                    // to the activity result code, for example RESULT_CANCELED (0).
                    if (e is ApiException) {
                        getCallback()?.onError(e.statusCode, e.message)
                    } else {
                        getCallback()?.onError(resultCode, "Authorize onFail")
                    }
                }
                // The return means the generic error below runs only for another request code or
                // after something in the try block threw.
                finish()
                return

            } catch (e: Exception) {
                // ignore
            }
        }
        // The raw result code is reported here, for example 0 when the sign-in screen was
        // cancelled under an unexpected request code.
        getCallback()?.onError(resultCode, "Authorize onFail")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are read into locals first, so a throw partway through keeps whatever was
        // already read. The field is assigned only after logging.
        var callbackKey: String? = null
        var appId: String? = null
        var phoneNumberRequired = false
        var error: Throwable? = null
        try {
            callbackKey = intent.getStringExtra(CALLBACK_KEY)
            appId = intent.getStringExtra(EXTRA_APP_ID)
            phoneNumberRequired = intent.getBooleanExtra(EXTRA_PN_REQUIRED, false)
        } catch (e: Throwable) {
            error = e
        }
        error?.let {
            SDKLog.e(TAG, "onCreate getExtra failed: ${it.message}")
        }
        this.callbackKey = callbackKey

        // With no app id, or when the sign-in can't start, the screen finishes and the error comes
        // from onDestroy.
        appId?.let {
            // The phone-number flag picks build() over buildDefault(). Both take the app id and
            // LoginManager.loginEnabled.
            val signInOptions = if (phoneNumberRequired) {
                SignInOptionsBuilder(it, LoginManager.loginEnabled).build()
            } else {
                SignInOptionsBuilder(
                    it,
                    LoginManager.loginEnabled
                ).buildDefault()
            }
            val intent = HonorIdSignInManager.getService(this, signInOptions)
                .signInIntent
            try {
                // This uses the same REQUEST_CODE_AUTH that onActivityResult checks, so the parsed
                // result is matched to this launch.
                startActivityForResult(
                    intent,
                    REQUEST_CODE_AUTH
                )
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "startActivityForResult failed: ${e.message}")
                finish()
            }
        } ?: finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers the finishes in onCreate and any close before a result arrives.
        if (!resultReceived) {
            SDKLog.i(TAG, "has not onActivityResult onDestroy")
            getCallback()?.onError(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
        }
        callbackKey?.let { CallbackRegistry.getInstance().remove(it) }
        callbackKey = null
    }

    companion object AuthorizeLauncher {
        private const val TAG = "AuthorizeActivity"
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_PN_REQUIRED = "p_n_required"
        private const val CALLBACK_KEY = "callback_key"
        private const val REQUEST_CODE_AUTH = 1001

        fun start(
            activity: Activity,
            appId: String,
            phoneNumberRequired: Boolean,
            listener: ActionCallback,
            callbackKey: String,
        ) {
            val intent = Intent(activity, AuthorizeActivity::class.java)
            intent.putExtra(EXTRA_APP_ID, appId)
            intent.putExtra(CALLBACK_KEY, callbackKey)
            intent.putExtra(EXTRA_PN_REQUIRED, phoneNumberRequired)

            // The listener is registered before the launch so that onCreate can find it. If the
            // launch throws ActivityNotFoundException, the failure is only logged and the listener
            // gets no call.
            CallbackRegistry.getInstance().register(callbackKey, listener)

            try {
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_AUTH
                )
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "startAct failed: ${e.message}")
            }
        }
    }
}
