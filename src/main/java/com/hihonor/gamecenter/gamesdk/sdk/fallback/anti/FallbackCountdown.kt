/*
 * Runs a single countdown, measured in seconds, that ends by showing the game-over dialog through
 * FallbackApiManager. startCountdown replaces any timer already running. The tick listener only
 * logs the seconds left. The finish listener shows the dialog, then clears the shared
 * countdownTimer so the next start begins fresh.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback.anti

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountDownController

object FallbackCountdown {
    private var countdownTimer: CountDownController? = null
    private val TAG = FallbackCountdown::class.java.simpleName

    fun startCountdown(countDownTime: Long) {
        SDKLog.d(TAG, "countDownTime is time =$countDownTime")
        // Cancelling first keeps only one countdown alive, so an older timer cannot finish and
        // show the dialog a second time.
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }
        // Seconds become milliseconds with one tick per second, so countDownTime 300 gives 300000
        // ms and about 300 ticks.
        countdownTimer = CountDownController()
            .setMillisInFuture(countDownTime * 1000L)
            .setInterval(1000L)
            .setTickListener(FallbackTickListener())
            .setFinishListener(FallbackFinishListener())
            .start()
    }

    class FallbackTickListener : CountDownController.TickListener {
        override fun onTick(millisUntilFinished: Long) {
            SDKLog.d(TAG, ">>>>>>==" + millisUntilFinished / 1000)
        }
    }

    class FallbackFinishListener : CountDownController.FinishListener {
        override fun onFinish() {
            SDKLog.i(TAG, "time Finish")
            FallbackApiManager.showGameOverDialog(AppContextProvider.sAppContext)
            if (countdownTimer != null) {
                countdownTimer?.cancel()
            }
            countdownTimer = null
        }
    }
}
