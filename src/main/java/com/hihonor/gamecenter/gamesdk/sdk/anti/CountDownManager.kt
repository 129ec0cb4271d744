/*
 * Runs one countdown at a time for the SDK. startCountDown replaces any running timer with one
 * that logs every second. When it expires, it calls CoreApiManager.handleCountDownFinish with the
 * application context and then clears its own reference.
 */
package com.hihonor.gamecenter.gamesdk.sdk.anti

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountDownController

internal object CountDownManager {
    private val tag = CountDownManager::class.java.simpleName
    private var timer: CountDownController? = null

    /**
     * 开始进行倒计时
     * @param countDownTime 倒计时时长（秒）
     */
    fun startCountDown(countDownTime: Long) {
        SDKLog.d(tag, "countDownTime is time =$countDownTime")
        // Cancelling first stops an older timer from staying alive and firing its own finish after
        // a restart.
        timer?.cancel()
        // Seconds become milliseconds, so 90 gives 90000 ms, with a tick every 1000 ms.
        timer =
            CountDownController().setMillisInFuture(countDownTime * 1000)
                .setInterval(1000L)
                .setTickListener(CountDownTickListener())
                .setFinishListener(CountDownFinishListener())
                .start()
    }

    /**
     * 倒计时当前计时监听类
     */
    private class CountDownTickListener : CountDownController.TickListener {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the value, so 4500 ms left logs as 4.
            SDKLog.d(tag, ">>>>>>==${millisUntilFinished / 1000}")
        }
    }

    /**
     * 计时结束监听类
     */
    private class CountDownFinishListener : CountDownController.FinishListener {
        override fun onFinish() {
            SDKLog.i(tag, "time Finish")
            CoreApiManager.handleCountDownFinish(AppContextProvider.sAppContext)
            timer?.cancel()
            timer = null
        }
    }
}
