/*
 * Runs one Honor channel login request: start records a trace, checks the login state and bind
 * mode, and rejects the request with an error response if either check fails. Otherwise it answers
 * at once when no phone number is needed, or asks the client bridge for phone-number auth and
 * builds the answer from the reply. On each path shown here, exactly one Response goes to the
 * callback, and the session reporter gets a matching login record. A bridge failure still reaches
 * the caller as a success-coded "user not authorized" result, while the reporter gets the account
 * error code parsed from the failure message.
 */
package com.hihonor.gamecenter.fallback.core.login

import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.handler.ResultCallback
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorChannelLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthResponseBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Binds one session-bound request, its login parameters and the callback that receives the single
 * Response for that request.
 */
internal class HonorLoginTask(
    private val request: RequestWithSession,
    private val loginRequest: HonorLoginRequestBean,
    private val callback: ResultCallback,
) {

    companion object {
        private const val TAG = "HLM"
        private const val ERROR_PREFIX = "SilentSignIn failed. account error code:"
        private const val ERROR_MESSAGE_PREFIX = ",message:"
        private const val STR_HONOR_LOGIN = "server_honor_login"
        private const val STR_AUTHORIZATION_FAILED = "Authorization failed. account error code:"
        private const val STR_NOT_SUPPORT ="bindMode is not support"
        private const val STR_NOT_REQUIRED ="phone number is not required"
        private const val STR_UNAUTHORIZED ="user not authorized"
        private const val STR_COMMON_ERROR ="common error"
        private const val SUCCESS_CODE ="0"
        private const val FAIL_CODE ="1"
        /**
         * Value 1 is the only bindMode that start lets through; every other value is rejected.
         */
        private const val NOT_SUPPORT_BIND_MODE =1
        /**
         * The CONNECT values are reported as strings in the connect field of reportLoginError.
         */
        private const val CONNECT_YES =2
        private const val CONNECT_NO =1
        private const val CONNECT_FAIL =4
        /**
         * Reported as the connect value "-1" for requests rejected before sign-in.
         */
        private const val DEFAULT_NUM =-1
    }

    fun start() {
        // The trace is reported before any check, so rejected requests are traced too.
        request.session.reporter.reportLoginTrace(loginRequest.traceId)
        if (isLoginStateValid()) {
            // For example, bindMode 2 gives NOT_SUPPORT_BIND_ACCOUNT, and only bindMode 1 reaches
            // handleNotBind.
            if (loginRequest.bindMode == NOT_SUPPORT_BIND_MODE) {
                handleNotBind()
            } else {
                SDKLog.i(TAG, "honor Login error -> Not Supported,bindMode:" + loginRequest.bindMode)
                reject(ErrorCode.NOT_SUPPORT_BIND_ACCOUNT, STR_NOT_SUPPORT)
            }
        } else {
            SDKLog.e(TAG, "honor Login error -> login state is false")
            reject(ErrorCode.SDK_TOKEN_LOGIN_INVALID, "is Login State is false")
        }
    }

    /** A request turned away before sign-in: reported, then answered with the error. */
    private fun reject(error: ErrorCode, text: String) {
        // The reporter gets the ErrorCode's own message, while the caller gets the text argument
        // wrapped in a MessageStringBean.
        request.session.reporter.reportLoginError(
            loginRequest.traceId,
            loginRequest.openId,
            (DEFAULT_NUM).toString(),
            error.code.toString(),
            error.message
        )
        callback.onResult(
            Response(
                request,
                ApiException.generateApiException(error.code, error.message),
                MessageStringBean(text)
            )
        )
    }

    private fun handleNotBind() {
        // If no phone number is needed, the answer is built from the request alone with an empty
        // authCode and loginType; the empty loginType is reported as connect 1.
        if (!loginRequest.phoneNumberRequired) {
            SDKLog.i(TAG, "success,not required")
            sendSuccessResponse(loginRequest.openId, loginRequest.unionId, loginRequest.sessionToken, "", "", SUCCESS_CODE, STR_NOT_REQUIRED)
        } else {
            getPNSync()
        }
    }

    private fun getPNSync() {
        // The bridge request carries only the appId.
        val json = JsonUtil.toJson(PNAuthRequestBean(loginRequest.appId))
        request.session.clientBridge.send(
            json,
            success = {
                if (it.type == "client_get_p_n_auth") {
                    val responseBean: PNAuthResponseBean? = JsonUtil.parse(it.json, PNAuthResponseBean::class.java)
                    if (responseBean != null) {
                        SDKLog.i(TAG, "success,required")
                        // Here the openId comes from the bridge reply rather than the request, and
                        // the reply's loginType decides the reported connect value.
                        sendSuccessResponse(
                            responseBean.openId,
                            loginRequest.unionId,
                            loginRequest.sessionToken,
                            responseBean.authCode,
                            responseBean.loginType,
                            SUCCESS_CODE,
                            ""
                        )
                    } else {
                        SDKLog.i(TAG, "fail,bean is null")
                        // An unparseable reply is handled like a wrong type: the caller still gets
                        // a success-coded result, and result "1" is reported.
                        sendSuccessResponse(loginRequest.openId, loginRequest.unionId, loginRequest.sessionToken, "", "", FAIL_CODE, STR_COMMON_ERROR)
                    }
                } else {
                    SDKLog.i(TAG, "fail,type is incorrect")
                    sendSuccessResponse(loginRequest.openId, loginRequest.unionId, loginRequest.sessionToken, "", "", FAIL_CODE, STR_COMMON_ERROR)
                }
            },
            onFail = {
                SDKLog.i(TAG, "fail,${it.errorCode},${it.message}")
                sendFailureResponse(loginRequest.openId, loginRequest.unionId, loginRequest.sessionToken, it.errorCode, it.message)
            }
        )
    }

    private fun isLoginStateValid(): Boolean {
        SDKLog.i(
            TAG,
            "isLoginState isUserClickInit -> ${loginRequest.isUserClickInit}  ,open is not empty -> ${loginRequest.openId.isNotEmpty()} ,union is not empty -> ${loginRequest.unionId.isNotEmpty()}"
        )
        // All three must hold, so an empty openId or unionId rejects the request with
        // SDK_TOKEN_LOGIN_INVALID even after a user click.
        return loginRequest.isUserClickInit &&
                loginRequest.openId.isNotEmpty() &&
                loginRequest.unionId.isNotEmpty()
    }

    private fun sendSuccessResponse(
        openId: String?,
        unionId: String?,
        authToken: String,
        authCode: String,
        loginType: String,
        result: String,
        resultDesc: String
    ) {
        // A null openId or unionId is sent as an empty string; resultDesc becomes the bean's
        // message.
        val bean = HonorChannelLoginResultBean(
            openId = openId.orEmpty(),
            unionId = unionId.orEmpty(),
            token = authToken,
            authCode = authCode,
            message = resultDesc
        )
        val json = JsonUtil.toJson(bean)
        // The caller is answered before the result is reported.
        callback.onResult(
            Response(
                request,
                ApiException.SUCCESS_RESULT,
                JsonStringBean(type = STR_HONOR_LOGIN, json = json)
            )
        )
        reportLoginResult(loginType, openId, result, resultDesc)
    }

    private fun sendFailureResponse(
        openId: String,
        unionId: String?,
        authToken: String,
        code: Int,
        message: String
    ) {
        // The message is always "user not authorized", whatever the bridge returned.
        val honorChannelLoginResultBean = HonorChannelLoginResultBean(
            openId = openId,
            unionId = unionId.orEmpty(),
            token = authToken,
            authCode = "",
            message = STR_UNAUTHORIZED
        )
        val json = JsonUtil.toJson(honorChannelLoginResultBean)
        callback.onResult(
            Response(
                request,
                ApiException.SUCCESS_RESULT,
                JsonStringBean(type = STR_HONOR_LOGIN, json = json)
            )
        )
        reportErrorResult(code, message, openId)
    }

    // The connect type is derived from the login type: "0" -> 2, "1" -> 4, anything else -> 1
    private fun reportLoginResult(loginType: String, openId: String?, resultCode: String, message: String) {
        val isConnect = if (TextUtils.equals(loginType, SUCCESS_CODE)) {
            CONNECT_YES
        } else if (TextUtils.equals(loginType, FAIL_CODE)) {
            CONNECT_FAIL
        } else {
            CONNECT_NO
        }
        // Success results are recorded through reportLoginError as well, with resultCode "0" or
        // "1".
        request.session.reporter.reportLoginError(loginRequest.traceId, openId.orEmpty(), isConnect.toString(), resultCode, message)
    }

    // Sign-in auth errors carry the account error code and message inside the exception message
    private fun reportErrorResult(error: Int, message: String, openId: String) {
        var errorCode = error
        var msg = message
        // Example: "SilentSignIn failed. account error code:123,message:bad" gives errorCode 123,
        // msg "bad" and connect 2. The same shape with the "Authorization failed." prefix gives
        // connect 4.
        val isConnect = if (errorCode == ErrorCode.SIGN_IN_AUTH.code && message.contains(ERROR_PREFIX)) {
            errorCode = extractErrorCode(message, ERROR_PREFIX, ERROR_MESSAGE_PREFIX)
            msg = extractErrorMessage(message, ERROR_MESSAGE_PREFIX) ?: ""
            CONNECT_YES
        } else if (errorCode == ErrorCode.SIGN_IN_AUTH.code && message.contains(STR_AUTHORIZATION_FAILED)) {
            errorCode = extractErrorCode(message, STR_AUTHORIZATION_FAILED, ERROR_MESSAGE_PREFIX)
            msg = extractErrorMessage(message, ERROR_MESSAGE_PREFIX) ?: ""
            CONNECT_FAIL
        } else {
            // Other errors, or SIGN_IN_AUTH messages without either prefix, are reported unchanged
            // with connect 1.
            CONNECT_NO
        }
        request.session.reporter.reportLoginError(
            loginRequest.traceId,
            openId,
            isConnect.toString(),
            errorCode.toString(),
            msg
        )
    }

    private fun extractErrorCode(message: String?, error: String, split: String): Int {
        return runCatching {
            if (message != null) {
                // Takes the text from the end of the prefix length up to the first split marker. A
                // missing marker or non-numeric text throws, and the result falls back to the
                // SIGN_IN_AUTH code.
                message.substring(error.length, message.indexOf(split)).toInt()
            } else {
                SDKLog.d(TAG, "extractCode message is null")
                ErrorCode.SIGN_IN_AUTH.code
            }
        }.onFailure {
            SDKLog.d(TAG, "extractCode runCatching onFailure ${it.message}")
        }.getOrDefault(ErrorCode.SIGN_IN_AUTH.code)
    }

    private fun extractErrorMessage(message: String?, prefix: String): String? {
        // Returns everything after the first prefix, so ",message:a,message:b" yields
        // "a,message:b".
        return runCatching {
            if (message != null) {
                // Without the prefix, or if this throws, the whole original message is returned.
                val at = message.indexOf(prefix)
                if (at < 0) message else message.substring(at + prefix.length, message.length)
            } else {
                SDKLog.d(TAG, "extractMessage message is null")
                message
            }
        }.onFailure {
            SDKLog.d(TAG, "extractMessage runCatching onFailure ${it.message}")
        }.getOrDefault(message)
    }
}
