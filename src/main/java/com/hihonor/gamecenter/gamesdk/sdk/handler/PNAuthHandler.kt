/*
 * Serves the "client_get_p_n_auth" request. It reads a JsonStringBean from the message body,
 * checks its type, parses the JSON into PNAuthRequestBean and runs a login for its appId. Each
 * failed check answers at once with a parse error. Otherwise the answer comes later from
 * PNAuthLoginCallback, which turns the login result into a JSON success response or an error
 * response.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthResponseBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.SdkStatusCallback
import com.hihonor.gamecenter.gamesdk.sdk.login.LoginManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class PNAuthHandler : BaseHandler() {

    override fun handle(request: Request, responseCallback: ResponseCallback) {
        // The Bundle needs this class loader to rebuild the framework's Parcelable beans; without
        // it, unparcelling can fail.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        // A missing key and a Parcelable of another type both end up as null here.
        val requestJsonStringBean =
            request.message.body.getParcelable<Parcelable>("msg_body_data") as? JsonStringBean
        if(requestJsonStringBean == null){
            responseCallback.onResponse(
                Response(
                    request,
                    ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                    MessageStringBean("request is invalid")
                )
            )
            return
        }
        // Parsing runs before the type check, but its result is only used once the type matches.
        val requestBean = JsonUtil.parse(
            requestJsonStringBean.json,
            PNAuthRequestBean::class.java
        )
        // The type must match exactly and is checked before the bean, so a wrong type is reported
        // even when the JSON is also bad.
        if (requestJsonStringBean.type != "client_get_p_n_auth") {
            responseCallback.onResponse(
                Response(
                    request,
                    ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                    MessageStringBean("type is invalid")
                )
            )
            return
        } else if(requestBean == null) {
            SDKLog.i(TAG, "bean is invalid")
            responseCallback.onResponse(
                Response(
                    request,
                    ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                    MessageStringBean("bean is invalid")
                )
            )
            return
        }
        val appid = requestBean.appId
        // A new LoginManager is created for each request; handle returns without answering, and
        // the callback owns the response.
        LoginManager().login(
            appid,
            true,
            PNAuthLoginCallback(responseCallback, request)
        )
    }

    class PNAuthLoginCallback(
        private val mResponseCallback: ResponseCallback,
        private val mRequest: Request
    ) : SdkStatusCallback {
        override fun onEvent(openId: String, author: String, loginType: String) {
            SDKLog.i(TAG, "success")
            // The success reply reuses the request's type string and carries the login's openId,
            // author and loginType as JSON.
            val data = JsonUtil.toJson(PNAuthResponseBean(openId, author, loginType))
            mResponseCallback.onResponse(
                Response(
                    mRequest, ApiException.SUCCESS_RESULT,
                    JsonStringBean("client_get_p_n_auth", data)
                )
            )
        }

        override fun onError(code: Int, errorMsg: String?) {
            SDKLog.e(TAG, "onFail code:$code =message:$errorMsg")
            // The login's code is passed through, and a null errorMsg becomes an empty message.
            val response = Response(
                mRequest,
                ApiException.generateApiException(code, errorMsg),
                MessageStringBean(errorMsg ?: "")
            )
            mResponseCallback.onResponse(response)
        }
    }

    companion object {
        private const val TAG = "PNAH"
    }
}
