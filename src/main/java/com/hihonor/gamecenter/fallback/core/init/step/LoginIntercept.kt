/*
 * Runs the login step of SDK initialization as a chain interceptor. Unless the session's loginMode
 * is 2, it signs in through the client bridge, then loads config using the returned author key,
 * then fetches login host data, which it saves and applies before calling proceed on the chain
 * callback. Failures branch by code. Not-logged-in or cancel shows a retry dialog. Code 7019
 * repeats sign-in with login-host redirect. Codes 7001–7003 and service relegation repeat sign-in
 * through doReconnection. The other codes end init through initManager.onInitFailed. Both retry
 * counters live on the instance, so they carry across every retry of one intercept run.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.account.LoginDataStore
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.config.FallbackCallback
import com.hihonor.gamecenter.fallback.core.cons.HttpErrorCode
import com.hihonor.gamecenter.fallback.core.dialog.listener.ConfirmListener
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.interfaces.ResultCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import java.io.IOException

class LoginIntercept(private val session: Session) : InitInterceptor(session) {
    companion object {
        const val LD_TAG = "LDIntercept"
    }

    /**
     * Set in intercept and read when the successful fetch reports load time, so the reported
     * duration covers sign-in, config load and host fetch together, including any retries.
     */
    var startTime = 0L
        private set
    /**
     * Counts doReconnection calls. With a maximum of 3, calls one to three restart sign-in, and
     * the fourth call gives up.
     */
    private var loginTryNum = 0
    /**
     * Counts 7019 errors and is reset to 0 after a successful host fetch. The check is "<
     * maxRedirectNum", so the first two 7019 errors retry with redirect and the third goes to
     * retryLoginData.
     */
    private var redirectTryNum = 0
    private val maxLoginTryNum = 3

    private var loginDataStore: LoginDataStore = LoginDataStore(session)

    private val maxRedirectNum = 3

    private fun dismissLoginDialog() {
        try {
            session.resourceManager.dismissDialog()
        } catch (e: Exception) {
            SDKLog.e("sdkInit", "onLogin no login dismiss dialog exception msg=${e.message}")
        }
    }

    /**
     * Posts to the main looper, so the retry dialog is shown on the main thread 100 ms later,
     * whichever thread delivered the error.
     */
    private fun postLoginDelayed(callback: InterceptCallback?) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            promptRetryLogin(callback)
        }, 100)
    }

    private fun promptRetryLogin(callback: InterceptCallback?) {
        // Confirm restarts the whole sign-in with the same chain callback. Cancel only reports "0"
        // through onLoginCancel; neither proceed nor onInitFailed is called here.
        session.resourceManager.showRetryLoginDialog(object : ConfirmListener {
            override fun onConfirm() {
                loginWithHonorAccount(callback)
            }

            override fun cancel() {
                session.clientBridge.onLoginCancel("0")
            }
        })
    }

    private fun loginWithHonorAccount(callback: InterceptCallback?) {
        SDKLog.i("sdkInit", "$LD_TAG login")
        // When no account is signed in, any dialog is dismissed 400 ms later, while the bridge
        // call below still runs.
        if (!HonorIdSignInManager.isLogin(AppContextProvider.sAppContext)) {
            TaskExecutor.postDelayed({
                dismissLoginDialog()
            }, 400)
        }
        session.clientBridge.getLoginResult(GetLoginResultBean(session.appId), object : ResultCallback {
            override fun onSuccess(openid: String, author: String, loginType: String) {
                SDKLog.i("sdkInit", "$LD_TAG honor account success")
                // The open id and loggedIn flag are set before config loading starts, so they are
                // already in the session when the later steps run.
                session.overrideOpenId = openid
                session.loggedIn = true
                // The loading dialog is shown only while the welcome screen has not finished and
                // the channel is not primary.
                if (!session.welcomeHasFinished && !session.isPrimaryChannel()) {
                    session.resourceManager.showLoadingDialog()
                }
                checkConfigThenLogin(callback, author, loginType)
            }

            override fun onError(code: Int, msg: String) {
                SDKLog.i("sdkInit", "$LD_TAG honor account fail")
                session.resourceManager.dismissDialog()
                // The report type follows the error text: the silent sign-in prefix gives 2, the
                // authorization prefix gives 4, and anything else gives 1 with the raw code and
                // message. For example, "SilentSignIn failed. account error
                // code:31,message:denied" reports type 2, code 31 and "denied".
                if (code == ErrorCode.SIGN_IN_AUTH.code && msg.contains("SilentSignIn failed. account error code:")) {
                    val error =
                        extractErrorCode(msg, "SilentSignIn failed. account error code:", ",message:")
                    session.reporter.reportLoginFail(
                        2, error,
                        extractMessage(msg,",message:")
                    )
                }else if (code == ErrorCode.SIGN_IN_AUTH.code && msg.contains("Authorization failed. account error code:")) {
                    val error =
                        extractErrorCode(msg, "Authorization failed. account error code:", ",message:")
                    session.reporter.reportLoginFail(
                        4, error,
                        extractMessage(msg,",message:")
                    )
                }else{
                    session.reporter.reportLoginFail(1, code, msg)
                }
                SDKLog.d("sdkInit", "$LD_TAG code:$code")
                // Only not-logged-in and cancelled errors offer a retry. Every other sign-in error
                // ends init with the bridge's own code and message.
                when (code) {
                    // not logged in or cancelled: ask the user to retry
                    ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_CANCEL_LOGIN.code -> {
                        postLoginDelayed(callback)
                    }

                    else -> {
                        session.initManager.onInitFailed(code, msg)
                    }
                }
            }
        })
    }

    // Parses the numeric code between the error prefix and the divider
    private fun extractErrorCode(msg: String?, errorMsg: String, divideMsg: String): Int {
        // Cuts from the end of the prefix up to the first divider, which assumes the message
        // starts with the prefix. A null message, a missing divider or non-numeric text all end in
        // ErrorCode.SIGN_IN_AUTH.code.
        return runCatching {
            msg?.substring(errorMsg.length, msg.indexOf(divideMsg))?.toInt() ?: run {
                SDKLog.d("sdkInit", "extractCode message is null")
                ErrorCode.SIGN_IN_AUTH.code
            }
        }.onFailure {
            SDKLog.d("sdkInit", "extractCode runCatching onFailure ${it.message}")
        }.getOrNull() ?: ErrorCode.SIGN_IN_AUTH.code
    }

    // Returns the text after the divider
    private fun extractMessage(msg: String?, divideMsg: String): String? {
        // Takes the text after the first occurrence of the divider. If substring throws, the whole
        // original message is returned instead.
        return runCatching {
            msg?.substring(msg.indexOf(divideMsg)+divideMsg.length,msg.length) ?: run {
                SDKLog.d("sdkInit", "extractMessage message is null")
                msg
            }
        }.onFailure {
            SDKLog.d("sdkInit", "extractMessage runCatching onFailure ${it.message}")
        }.getOrNull() ?: msg
    }


    /**
     * The author value from sign-in is passed to loadConfig as its key. A config error wraps the
     * loader's code and message into a GAME_STATE_FAILED message such as "…,error code:500,error
     * message:timeout".
     */
    private fun checkConfigThenLogin(callback: InterceptCallback?, key: String?, loginType: String?) {
        session.configLoader.loadConfig(object : FallbackCallback {
            override fun onComplete() {
                fetchLoginData(callback, loginType)
            }

            override fun onError(errorCode: Int, message: String?) {
                session.resourceManager.dismissDialog()
                val code = ErrorCode.GAME_STATE_FAILED.code
                val msg = "${ErrorCode.GAME_STATE_FAILED.message},error code:$errorCode,error message:$message"
                session.initManager.onInitFailed(code, msg)
            }
        }, key)
    }

    private fun fetchLoginData(callback: InterceptCallback?, loginType: String?) {
        session.configStore.getLoginHostData(object : DataCallback<GetLoginHostBean> {
            override fun onSuccess(data: GetLoginHostBean) {
                // A successful fetch resets the redirect budget and sets loginMode and loginSource
                // to 1.
                redirectTryNum = 0
                session.loginMode = 1
                SDKLog.i("sdkInit", "$LD_TAG login data success")
                val response = data.data
                session.loginSource = 1
                session.reporter.reportLoadTime(
                    "2", "7",
                    SystemClock.elapsedRealtime() - startTime, loginType
                )
                // The host data is saved before it is applied.
                loginDataStore.saveLoginHost(response)
                loginDataStore.applyLoginHost()
                session.resourceManager.showLoginSuccess(session.headPictureUrl, session.resolveName())
                // loginType "0" reports 2 and "1" reports 4, the same numbers used for the
                // silent-sign-in and authorization failures above. Any other value, including
                // null, reports 1.
                if (TextUtils.equals(loginType, "0")) {
                    session.reporter.reportLoginSuccess(2)
                } else if (TextUtils.equals(loginType, "1")) {
                    session.reporter.reportLoginSuccess(4)
                } else {
                    session.reporter.reportLoginSuccess(1)
                }
                callback?.proceed()
            }

            override fun onError(code: Int, msg: String) {
                SDKLog.i("sdkInit", "$LD_TAG login data fail")
                if (TextUtils.equals(loginType, "0")) {
                    session.reporter.reportLoginFail(2, code, msg)
                } else if (TextUtils.equals(loginType, "1")) {
                    session.reporter.reportLoginFail(4, code, msg)
                } else {
                    session.reporter.reportLoginFail(1, code, msg)
                }
                when (code) {
                    // login host error: retry with redirect up to maxRedirectNum times
                    7019 -> {
                        // Each 7019 adds to the redirect count before the check, so a retry made
                        // with redirect can end in another 7019 and use up the budget.
                        redirectTryNum++
                        if (redirectTryNum < maxRedirectNum) {
                            // The redirect flag is set in CloudGameSettings before sign-in
                            // restarts, and this class never clears it.
                            CloudGameSettings.setLoginHostRedirect(true)
                            loginWithHonorAccount(callback)
                        }else{
                            SDKLog.i(LD_TAG, "redirect fail")
                            retryLoginData(callback, code)
                        }
                    }

                    7008,
                    7009 -> {
                        // For 7008 and 7009, this step hands the outcome to
                        // loginDataStore.handleLoginError and calls neither proceed nor
                        // onInitFailed itself.
                        session.resourceManager.dismissDialog()
                        loginDataStore.handleLoginError(code)
                    }

                    else -> {
                        retryLoginData(callback, code)
                    }
                }
            }
        })
    }

    @Throws(IOException::class)
    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        // The time is stamped before the loginMode check, so it is refreshed even when login is
        // skipped.
        startTime = SystemClock.elapsedRealtime()
        SDKLog.i("sdkInit", "$LD_TAG start")
        // A loginMode of 2 skips login entirely. A successful fetch sets it to 1.
        if (session.loginMode == 2) {
            callback?.proceed()
            return
        }
        loginWithHonorAccount(callback)
    }

    /**
     * Sends retryable codes (7001–7003 and SERVICE_RELEGATE) to doReconnection. Codes 599 and 7005
     * map to fixed init errors. Every other code, including null, fails init with
     * GAME_STATE_FAILED and the code appended.
     */
    fun retryLoginData(callback: InterceptCallback?, errorCode: Int?) {
        SDKLog.i("sdkInit", "$LD_TAG retryLoginData code -> $errorCode")
        when (errorCode) {
            7001, 7002, 7003, HttpErrorCode.SERVICE_RELEGATE -> {
                doReconnection(callback, errorCode)
            }

            HttpErrorCode.HTTP_CODE_SERVICE_NOT_SUPPORTED_599 -> {
                session.resourceManager.dismissDialog()
                session.initManager.onInitFailed(
                    ErrorCode.SDK_STATE_NO_SUPPORT.code,
                    ErrorCode.SDK_STATE_NO_SUPPORT.message
                )
            }

            7005 -> {
                session.resourceManager.dismissDialog()
                session.initManager.onInitFailed(
                    ErrorCode.GAME_STATE_NOT_APPROVED.code,
                    ErrorCode.GAME_STATE_NOT_APPROVED.message
                )
            }

            else -> {
                session.resourceManager.dismissDialog()
                reportGameStateFailed(errorCode)
            }
        }
    }


    /**
     * The dialog is not dismissed here; cancel only marks the session and fails init with
     * REMOVE_ACCOUNT.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "$LD_TAG cancel")
        // cancelled is set before the failure is reported.
        session.cancelled = true
        session.initManager.onInitFailed(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }

    /**
     * Each retry restarts from sign-in rather than from the host fetch, so config is loaded again
     * too.
     */
    fun doReconnection(callback: InterceptCallback?, code: Int?) {
        loginTryNum++
        SDKLog.i("sdkInit", "$LD_TAG doReconnection loginTryNum -> $loginTryNum,code -> $code")
        if (loginTryNum > maxLoginTryNum) {
            // loginMode is set to 1 before the failure is reported.
            session.loginMode = 1
            session.resourceManager.dismissDialog()
            callbackError(code)
        } else {
            loginWithHonorAccount(callback)
        }
    }

    /**
     * Turns the last error code into the init error reported once retries run out. 7001 maps to
     * token invalid, and 7002 and 7003 map to token expired. SERVICE_RELEGATE has no case of its
     * own, so it falls through to GAME_STATE_FAILED.
     */
    private fun callbackError(code: Int?) {
        SDKLog.i("sdkInit", "$LD_TAG callbackError code -> $code")
        when (code) {
            7001 -> {
                session.initManager.onInitFailed(
                    ErrorCode.SDK_TOKEN_INVALID.code,
                    ErrorCode.SDK_TOKEN_INVALID.message
                )
            }

            7002, 7003 -> {
                session.initManager.onInitFailed(
                    ErrorCode.SDK_TOKEN_EXPIRED.code,
                    ErrorCode.SDK_TOKEN_EXPIRED.message
                )
            }

            HttpErrorCode.HTTP_CODE_SERVICE_NOT_SUPPORTED_599 -> {
                session.initManager.onInitFailed(
                    ErrorCode.SDK_STATE_NO_SUPPORT.code,
                    ErrorCode.SDK_STATE_NO_SUPPORT.message
                )
            }

            7005 -> {
                session.initManager.onInitFailed(
                    ErrorCode.GAME_STATE_NOT_APPROVED.code,
                    ErrorCode.GAME_STATE_NOT_APPROVED.message
                )
            }

            else -> {
                reportGameStateFailed(code)
            }
        }
    }

    /**
     * The message is the GAME_STATE_FAILED text with the code appended, for example
     * "<message>,error code:7010", or ",error code:null" when no code is given.
     */
    private fun reportGameStateFailed(code: Int?) {
        val errorCode = ErrorCode.GAME_STATE_FAILED.code
        var errorMsg: String = ErrorCode.GAME_STATE_FAILED.message
        errorMsg += ",error code:$code"
        session.initManager.onInitFailed(errorCode, errorMsg)
    }

}
