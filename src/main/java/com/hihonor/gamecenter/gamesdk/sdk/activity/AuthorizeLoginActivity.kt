/*
 * Runs an Honor ID login sign-in in its own screen and reports the outcome to a listener stored in
 * CallbackRegistry under a string key. The companion start registers the listener and launches the
 * screen with the app id, key and phone-number flag. onCreate goes on only if a listener is
 * already registered under the key; startSignIn then checks the app id and the sign-in intent
 * before launching it. onActivityResult reports the parsed result, and every failure path that has
 * no ApiException ends as GAME_STATE_NOT_LOGIN. resultReceived decides whether onDestroy sends
 * that error itself before it removes the key.
 */
package com.hihonor.gamecenter.gamesdk.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.login.LoginManager
import com.hihonor.gamecenter.gamesdk.sdk.util.CallbackRegistry
import com.hihonor.gamecenter.gamesdk.sdk.util.SignInOptionsBuilder

class AuthorizeLoginActivity : Activity() {
    /**
     * This is set only after onCreate confirms a registered listener, so a null value means no
     * listener was found and every report is skipped.
     */
    private var callbackKey: String? = null
    /**
     * Read from the extras in onCreate and consumed by startSignIn. It is null when the extra is
     * absent.
     */
    private var appId: String? = null
    /**
     * While this is false, onDestroy sends GAME_STATE_NOT_LOGIN, so each screen reports at most
     * once through the result path or the destroy path.
     */
    private var resultReceived = false
    private var phoneNumberRequired = false

    private fun getCallback(): ActionCallback? {
        return callbackKey?.let { CallbackRegistry.getInstance().get(it) }
    }

    /**
     * Finishes without launching on a null or empty app id, a null sign-in intent or a failed
     * launch. No result then arrives, so onDestroy reports the error.
     */
    private fun startSignIn() {
        // orEmpty turns a null app id into an empty string, so one isEmpty check covers both
        // cases.
        appId.orEmpty().let {
            if (TextUtils.isEmpty(it)) {
                finish()
                return
            }
            // When a phone number is required, the login flag is forced to true and build() is
            // used. Otherwise LoginManager.loginEnabled and buildDefault() apply.
            val signInOptions = if (phoneNumberRequired) {
                SignInOptionsBuilder(
                    it,
                    true
                ).build()
            } else {
                SignInOptionsBuilder(
                    it,
                    LoginManager.loginEnabled
                ).buildDefault()
            }

            val intent = HonorIdSignInManager.getService(
                this@AuthorizeLoginActivity,
                signInOptions
            )
                .signInIntent ?: run {
                SDKLog.i(TAG, "Honor version too low")
                finish()
                return
            }
            try {
                startActivityForResult(intent, REQUEST_CODE_LOGIN)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "theAuthorizeLogin failed: ${e.message}")
                finish()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // This is set before any checks, so every path below counts as a delivered result even
        // when it reports an error.
        resultReceived = true
        SDKLog.i(TAG, "intent:$data")
        // Null data or a request code other than REQUEST_CODE_LOGIN skips parsing and goes
        // straight to GAME_STATE_NOT_LOGIN.
        if (data != null && requestCode == REQUEST_CODE_LOGIN) {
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
                    SDKLog.i(TAG, "onActivityResult  exception:$e")
                    // Only an ApiException keeps its own code and message. Any other exception,
                    // including a null one, becomes GAME_STATE_NOT_LOGIN.
                    if (e is ApiException) {
                        getCallback()?.onError(
                            if (e.statusCode == 0) {
                                -1 // a status code of 0 is reported as -1
                            } else {
                                e.statusCode
                            },
                            e.message
                        )
                    } else {
                        getCallback()?.onError(
                            ErrorCode.GAME_STATE_NOT_LOGIN.code,
                            ErrorCode.GAME_STATE_NOT_LOGIN.message
                        )
                    }
                }
            } catch (e: Exception) {
                // A throw from parsing, or from the listener's own onSuccess, is also reported as
                // GAME_STATE_NOT_LOGIN.
                getCallback()?.onError(
                    ErrorCode.GAME_STATE_NOT_LOGIN.code,
                    ErrorCode.GAME_STATE_NOT_LOGIN.message
                )
            }
        } else {
            getCallback()?.onError(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
        }
        // The screen finishes on every branch, so it never stays open after a result.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKLog.i(TAG, "create@${this.hashCode()}")
        // This is a local, so the field stays null unless the registry check below passes.
        var callbackKey: String? = null
        try {
            callbackKey = intent.getStringExtra(CALLBACK_KEY)
            appId = intent.getStringExtra(EXTRA_APP_ID)
            phoneNumberRequired = intent.getBooleanExtra(
                EXTRA_PN_REQUIRED,
                false
            )
        } catch (e: Throwable) {
            SDKLog.e(TAG, "onCreate getExtra failed: ${e.message}")
        }
        SDKLog.i(TAG, "callBackKey$callbackKey")

        // Without a registered listener nothing could be reported, so the screen finishes at once.
        // onDestroy then finds the field null and neither reports nor removes anything.
        if (callbackKey != null && CallbackRegistry.getInstance().get(callbackKey) != null) {
            this.callbackKey = callbackKey
            startSignIn()
        } else {
            SDKLog.e(TAG, "no corresponding callback found")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKLog.i(TAG, "destroy@${this.hashCode()}")
        if (!resultReceived) {
            SDKLog.i(TAG, "has not onActivityResult onDestroy")
            getCallback()?.onError(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
            finish()
        }
        // The key is removed after any report, so the registry keeps no listener from a finished
        // screen.
        callbackKey?.let { CallbackRegistry.getInstance().remove(it) }
        callbackKey = null
    }

    companion object AuthorizeLoginLauncher {
        private const val TAG = "AuthorizeLoginActivity"
        private const val EXTRA_APP_ID = "app_id"
        private const val CALLBACK_KEY = "callback_key"
        private const val EXTRA_PN_REQUIRED = "p_n_required"
        /**
         * onActivityResult compares the returned request code against this value, and both start
         * and startSignIn launch with it.
         */
        private const val REQUEST_CODE_LOGIN = 1000
        fun start(
            activity: Activity,
            appId: String,
            phoneNumberRequired: Boolean,
            onAccountInfoListener: ActionCallback,
            callbackKey: String,
        ) {
            SDKLog.i(TAG, "startAct $activity")
            val intent = Intent(activity, AuthorizeLoginActivity::class.java)
            intent.putExtra(EXTRA_APP_ID, appId)
            intent.putExtra(CALLBACK_KEY, callbackKey)
            intent.putExtra(EXTRA_PN_REQUIRED, phoneNumberRequired)
            // The listener is registered before the launch because onCreate refuses to start
            // sign-in without it. A failed launch is only logged.
            CallbackRegistry.getInstance().register(callbackKey, onAccountInfoListener)
            try {
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_LOGIN
                )
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "startAct failed: ${e.message}")
            }
        }
    }
}
