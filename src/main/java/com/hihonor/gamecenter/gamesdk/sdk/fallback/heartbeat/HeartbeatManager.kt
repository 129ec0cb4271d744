/*
 * Sends periodic heartbeats through FallbackApiManager while play is being timed, with a running
 * flag so repeated starts keep a single timer. Each tick sends type 3 together with gameListener
 * when ChannelManager.channel is "1", and type 1 otherwise. stop cancels the timer and sends type
 * 2.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback.heartbeat

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountDownController
import com.hihonor.gamecenter.gcjointsdk.UnionGameListener

class HeartbeatManager {
    private var running = false
    private var timer: CountDownController? = null
    var gameListener: UnionGameListener? = null
        private set
    private val tag: String? = HeartbeatManager::class.java.simpleName

    fun stop() {
        running = false
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
        // This type 2 call is made even when no timer was running.
        FallbackApiManager.getHeartbeat(AppContextProvider.sAppContext, 2)
    }

    /**
     * @param interval 间隔时间，单位为秒
     */
    fun startHeartbeat(interval: Int) {
        // Calls made while running are ignored, so a new interval only takes effect after stop.
        if (!running) {
            running = true
            // 36000000000 ms is 10000 hours, and interval is in seconds, so an interval of 30
            // fires a heartbeat about every 30000 ms.
            timer = CountDownController()
                .setMillisInFuture(36000000000L)
                .setInterval(interval * 1000L)
                .setTickListener(object : CountDownController.TickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        if (ChannelManager.channel == "1") {
                            FallbackApiManager.getHeartbeat(
                                AppContextProvider.sAppContext,
                                3,
                                gameListener
                            )
                        } else {
                            FallbackApiManager.getHeartbeat(
                                AppContextProvider.sAppContext,
                                1
                            )
                        }
                    }
                })
                .start()
        }
    }

    companion object {
        private val INSTANCE = HeartbeatManager()
        val instance: HeartbeatManager
            get() = INSTANCE
    }
}
