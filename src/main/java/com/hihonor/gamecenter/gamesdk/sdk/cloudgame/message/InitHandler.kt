/*
 * Turns the cloud game service's reply to an initialization request into a call on the caller's
 * APICallback, and stores the returned session data in CloudGameSettings. onMessage parses the raw
 * string into a CloudGameMessage and branches on its state: 0 carries a ResultFallbackBean, 1
 * carries an ApiException, and any other state or an unparseable message ends in
 * GAME_STATE_FAILED. Every branch reports the time since the handler was built through
 * CloudGameReporter before the callback fires. Failure paths that carry a real error code also
 * call resetMode2Config, so the real-name mode settings do not outlive a failed initialization.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import android.os.SystemClock
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessage
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.CloudGameReporter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gcjointsdk.APICallback
import org.json.JSONObject

/**
 * 初始化消息处理器类
 *
 * 该类实现了CloudMessageListener接口，用于处理云游戏初始化过程中的消息。
 * 它将解析从云游戏服务传递过来的消息，并根据消息内容调用相应的回调方法。
 *
 * @param callback 初始化操作结果的回调接口。
 */
class InitHandler(private val callback: APICallback) : CloudMessageListener {

    private val messageConverter = CloudGameMessageConverter()
    /**
     * Set once when the handler is constructed and never reset, so every cost report measures from
     * construction to the arrival of the reply. elapsedRealtime is monotonic and keeps counting
     * through deep sleep, so wall-clock changes do not skew it.
     */
    private var startTimeMillis =  SystemClock.elapsedRealtime()
    /**
     * Each branch ends in exactly one onSuccess or onFailure call on the callback.
     */
    override fun onMessage(message: String) {
        val cloudGameMessage: CloudGameMessage? =
            messageConverter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            when (cloudGameMessage.state) {
                0 -> {
                    // 消息体含token和openid，不写入日志
                    SDKLog.d("ProxyApi", "init success result received")
                    val bean = JsonUtil.parse(
                        cloudGameMessage.businessBody,
                        ResultFallbackBean::class.java
                    )
                    SDKLog.d("ProxyApi", "init result bean:$bean")
                    bean?.let { resultBean ->
                        val isFirstInit = resultBean.isFirstInit
                        // These four flags are stored before the error code is checked, so they
                        // are updated even when the bean reports a failure.
                        CloudGameSettings.setWelcomeFinished(resultBean.welComeHasFinished)
                        CloudGameSettings.setFirstInit(isFirstInit)
                        CloudGameSettings.setNotifyFinished(resultBean.hasNotifyFinished)
                        CloudGameSettings.setGameUpdateCanceled(resultBean.isGameUpdateCanceled)
                        // A state-0 packet can still carry a failure: any nonzero errorCode inside
                        // the bean takes the failure path instead of the success path.
                        if (resultBean.apiException.errorCode != 0) {
                            // 如果错误码不是成功，这里直接回调失败即可
                            SDKLog.d("ProxyApi", resultBean.toString() + "startInit is onFailure")
                            // 专题上报，加载异常耗时上报
                            CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, resultBean.apiException.errorCode, resultBean.message)
                            callback.onFailure(
                                resultBean.apiException.errorCode,
                                resultBean.apiException.message
                            )
                            // Runs after onFailure, so code inside the failure callback still
                            // reads the previous real-name mode values.
                            resetMode2Config()
                            // 专题上报，错误码上报
                            if (resultBean.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                                CloudGameReporter.reportMmsError(
                                    resultBean.apiException.errorCode,
                                    resultBean.message
                                )
                            }
                        } else {
                            // Reads "openid" from the JSON text in message, so a message of
                            // {"openid":"abc"} stores the encrypted "abc". A null message becomes
                            // "", which JSONObject rejects, and a missing key makes getString
                            // throw; in both cases onFailure stores an empty openId instead.
                            runCatching {
                                //把openid加密后存本地
                                val openId = JSONObject(resultBean.message ?: "").getString("openid")
                                if (openId != null && openId.isNotEmpty()) {
                                    CloudGameSettings.setOpenId(KeystoreAesCipher.encrypt(openId))
                                } else {
                                    CloudGameSettings.setOpenId("")
                                }
                            }.onFailure {
                                CloudGameSettings.setOpenId("")
                            }
                            // The token is stored only in encrypted form, and an empty or null
                            // token clears any previous value.
                            if (!resultBean.token.isNullOrEmpty()) {
                                CloudGameSettings.setToken(KeystoreAesCipher.encrypt(resultBean.token.toString()))
                            } else {
                                CloudGameSettings.setToken("")
                            }
                            // Unlike openId and token, a null unionId leaves the previously stored
                            // value in place.
                            resultBean.unionId?.let {
                                CloudGameSettings.setUnionId(it)
                            }
                            CloudGameSettings.setExtendedJson(resultBean.extendedJsonDataBean)
                            CloudGameSettings.setCloudRealNameAuthMode(resultBean.cloudRealNameAuthMode)
                            CloudGameSettings.setMode2IsRealName(resultBean.mode2IsRealName)
                            // 更新初始化状态
                            CloudGameSettings.setInitFinished(true)
                            //专题上报，加载耗时上报
                            CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis)
                            // All settings, including the init-finished flag, are written before
                            // this call, so the caller's success code can read them. The raw
                            // message string is passed on unchanged.
                            callback.onSuccess(resultBean.message)
                        }
                    }?:run {
                        //专题上报，加载异常耗时上报
                        CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, ErrorCode.GAME_STATE_FAILED.code, "resultBean is null")
                        // A state-0 packet whose body does not parse into a bean is reported with
                        // the fixed reason "resultBean is null", and no settings are changed.
                        callback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
                    }
                }

                // A failure packet, whose businessBody holds an ApiException instead of a result
                // bean.
                1 -> {
                    SDKLog.d("ProxyApi", "init failure result:$message")
                    val apiException = JsonUtil.parse(
                        cloudGameMessage.businessBody,
                        ApiException::class.java
                    )
                    SDKLog.d("ProxyApi", "init bean:$apiException")
                    apiException?.let {
                        //专题上报，加载异常耗时上报
                        CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, it.errorCode, it.message)
                        // The service's own error code and message are passed through to the
                        // caller unchanged.
                        callback.onFailure(apiException.errorCode, apiException.message)
                        resetMode2Config()
                        // 专题上报，错误码上报
                        if (it.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED){
                            CloudGameReporter.reportMmsError(it.errorCode,it.message)
                        }
                    }?: run {
                        //专题上报，加载异常耗时上报
                        CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, ErrorCode.GAME_STATE_FAILED.code, "apiException is null")
                        callback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
                    }
                }

                else -> {
                    // Unknown states are reported with the state value in the reason text but do
                    // not reset the real-name mode settings.
                    CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, ErrorCode.GAME_STATE_FAILED.code, "cloudGameMessage.state is error : " + cloudGameMessage.state)
                    callback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
                }
            }
        } ?: run {
            // A message that cannot be parsed at all takes the same fixed GAME_STATE_FAILED
            // result.
            CloudGameReporter.reportCostAndError(SystemClock.elapsedRealtime() - startTimeMillis, ErrorCode.GAME_STATE_FAILED.code, "cloudGameMessage is null ")
            callback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
        }
    }

    /**
     * Mode 0 with mode2IsRealName set to false is the value stored after a failure; it is called
     * only on paths that carry an ApiException error code.
     */
    private fun resetMode2Config(){
        CloudGameSettings.setCloudRealNameAuthMode(0)
        CloudGameSettings.setMode2IsRealName(false)
    }
}
