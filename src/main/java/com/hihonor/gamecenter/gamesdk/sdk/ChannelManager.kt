/*
 * Supplies the channel string lazily from a generator the host registers. The first read of
 * channel calls it once and caches the result, so registering a generator after that read has no
 * effect. The core-support flag keeps only its first value and ignores later calls.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

object ChannelManager {
    private var channelGenerator: (() -> String)? = null

    private var coreSupportsChannel: Boolean? = null

    private val channelLazy = lazy(DefaultChannelProvider)

    val channel: String
        get() = channelLazy.value

    fun registerChannelGenerator(channelGenerator: () -> String) {
        this.channelGenerator = channelGenerator
    }

    fun setCoreSupport(supported: Boolean) {
        if (coreSupportsChannel != null) return
        SDKLog.i("Channel", "core support:$supported")
        coreSupportsChannel = supported
    }

    private object DefaultChannelProvider : () -> String {
        override fun invoke(): String {
            // The generator must be set before the first [channel] access.
            return channelGenerator!!.invoke()
        }
    }


}
