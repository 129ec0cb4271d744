/*
 * Adapts a Retrofit call to ApiCallback by enqueueing it and mapping each outcome to exactly one
 * onSuccess or onFailure. HTTP errors, a missing body, a body that is not a BaseRespBean and a
 * BaseRespBean whose isSuccess is false all become failures. Network failures use
 * ACCESS_SERVER_RETURN_ERROR.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 请求包装
 * @property call Call<T>
 * @constructor
 */
class RequestWrapper<T>(private val call: Call<T>) {

    private val tag = "response"

    fun enqueue(listener: ApiCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A non-2xx status, or any error body, reports the HTTP code and status message,
                // e.g. 404 with its reason phrase.
                if (!response.isSuccessful() || response.errorBody() != null) {
                    SDKLog.d(tag, "error code:${response.code()} message:${response.message()}")
                    listener.onFailure(response.code(), response.message())
                } else {
                    val data = response.body()
                    if (data != null) {
                        //  遵循固定契约
                        if (data is BaseRespBean) {
                            if (data.isSuccess) {
                                SDKLog.d(tag, data.toString())
                                listener.onSuccess(data)
                            } else {
                                listener.onFailure(data.errorCode, data.errorMessage)
                            }
                        } else {
                            listener.onFailure(response.code(), "not BaseRespBean")
                        }
                    } else {
                        listener.onFailure(response.code(), "response is null")
                    }
                }
            }

            // Transport failures such as timeouts or unreachable hosts carry no HTTP code, so a
            // fixed SDK error code is used with the exception message.
            override fun onFailure(call: Call<T>, t: Throwable) {
                val message = t.message ?: "error message is null"
                SDKLog.i(tag, "error:$message")
                listener.onFailure(ErrorCode.ACCESS_SERVER_RETURN_ERROR.code, message)
            }
        })
    }

}
