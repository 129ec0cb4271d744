/*
 * Routes in-app purchase SDK calls through the cloud game message channel instead of running them
 * locally. send attaches a new TaskCompletionSource to the call and then calls dispatch. dispatch
 * answers the environment check at once. It turns any other request into a cloud game message and
 * hands it to the MessageDispatcher, together with an IapResponseHandler that wraps the same call
 * and later delivers the reply to it. setMessageDispatcher must run before send; until then the
 * safe call skips dispatching.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame

import android.os.Bundle
import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameRequestMessageConverter
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.IapResponseHandler
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message.MessageDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.Iap
import com.hihonor.iap.sdk.bean.IsEnvReadyResult
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.TaskCompletionSource
import com.hihonor.iap.sdk.tasks.task.TaskApiCall
import com.hihonor.iap.sdk.utils.CountryUtils

class IapProxyApi(private val mCloudGame: CloudGame) {

    companion object {

    }


    /**
     * Set from outside through setMessageDispatcher; may stay null.
     */
    private var messageDispatcher: MessageDispatcher? = null

    private val requestConverter = CloudGameRequestMessageConverter()

    fun setMessageDispatcher(dispatcher: MessageDispatcher?) {
        this.messageDispatcher = dispatcher
    }

    private fun <T>  dispatch(apiCall: TaskApiCall<*>, request: T?) {
        // The environment check is answered locally instead of being forwarded to the cloud.
        if("msg_check_env_ready" == apiCall.requestBody.eventType){
            val bundle = Bundle()
            val isEnvReadyResult = IsEnvReadyResult()
            isEnvReadyResult.envStatus = 1
            isEnvReadyResult.country = CountryUtils.grsCountryCode
            bundle.putSerializable(
                "message_body_data",
                isEnvReadyResult
            )
            // ApiException(0) with a filled bundle is the same success shape that
            // IapResponseHandler uses for cloud replies.
            apiCall.onResponse(apiCall.context,ApiException(0 ),bundle)
            return
        }
        SDKLog.d(
            "ProxyApi",
            " IAProxyApi sendRequest ${apiCall.requestBody.eventType}  apiCall.requestBody.body = ${apiCall.requestBody.body}"
        )
        SDKLog.d("ProxyApi", " IAProxyApi sendRequest ${apiCall.requestBody.eventType}  dataRequest = $request")
        // The event type of the request names the message, and the app and CP ids come from the
        // static Iap fields.
        val cloudGameMessage = requestConverter.convertIAPSDKBeanToMessage(
            AppContextProvider.sAppContext,
            apiCall.requestBody.eventType,
            1,
            request,
            Iap.sAppId,
            Iap.sCpId,
            apiCall.context.packageName,
            System.nanoTime().toString(),
            )
        messageDispatcher?.dispatch(cloudGameMessage, IapResponseHandler(apiCall))
    }


    /**
     * The completion source must be attached before dispatch, because the environment check branch
     * calls onResponse synchronously inside dispatch.
     */
    fun <TResult, T> send(taskApiCall: TaskApiCall<TResult>, request: T?): Task<TResult> {
        val completionSource = TaskCompletionSource<TResult>()
        taskApiCall.taskCompletionSource = completionSource
        dispatch(taskApiCall, request)
        return completionSource.task
    }


}
