package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A countdown on the main thread: ticks every interval, the first at start, then finishes.
 */
class CountDownController {
    interface TickListener {
        fun onTick(millisUntilFinished: Long)
    }

    interface FinishListener {
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var millisInFuture = 0L
    private var interval = 1000L
    private var tickListener: TickListener? = null
    private var finishListener: FinishListener? = null
    private var stopAt = 0L

    private val step = object : Runnable {
        override fun run() {
            val left = stopAt - SystemClock.elapsedRealtime()
            if (left <= 0) {
                finishListener?.onFinish()
                return
            }
            tickListener?.onTick(left)
            handler.postDelayed(this, minOf(interval, left))
        }
    }

    fun setMillisInFuture(millis: Long) = apply { millisInFuture = millis }

    fun setInterval(millis: Long) = apply { interval = millis }

    fun setTickListener(listener: TickListener) = apply { tickListener = listener }

    fun setFinishListener(listener: FinishListener) = apply { finishListener = listener }

    fun start(): CountDownController {
        cancel()
        stopAt = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(step)
        return this
    }

    fun cancel() {
        handler.removeCallbacks(step)
    }
}
