/*
 * Handles the cloud side's activity visibility status messages by switching the shared
 * MessageDispatcher.ready flag. That flag decides whether dispatch sends a message now or queues
 * it. On state 0 the body is parsed as ExtraParameters and its cloud game source is recorded.
 * "onStop" then clears ready, "firstFrameArrival" sets it and resends the queue, and every other
 * value sets it. Failures, unknown states and unparseable messages also set ready to true, so a
 * bad status never leaves requests held. MessageDispatcher registers one instance under the status
 * business type and never removes it.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.cloudgame.data.ExtraParameters
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.CloudGameReporter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class ActivityVisibleStatusHandler(
    private val messageDispatcher: MessageDispatcher,
) : CloudMessageListener {
    private val tag: String = "PAVisibleStatusMH"

    private val converter = CloudGameMessageConverter()

    override fun onMessage(message: String) {
        SDKLog.d(tag, "ActivityVisibleStatus result:$message")
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        if (cloudGameMessage != null) {
            when (cloudGameMessage.state) {
                0 -> {
                    val businessBody = cloudGameMessage.businessBody
                    val extraParameters =
                        JsonUtil.parse(businessBody, ExtraParameters::class.java)
                    SDKLog.d(
                        tag,
                        "ActivityVisibleStatus success bean:$extraParameters"
                    )
                    // Records an empty source when the body did not parse or has no source.
                    CloudGameReporter.setCloudGameSource(
                        extraParameters?.cloudGameSource ?: ""
                    )
                    // A null extraParameters lands in the else branch and so marks the dispatcher
                    // ready.
                    when (extraParameters?.activityVisibleStatus) {
                        "cloud_game_sdk_init" -> {
                            messageDispatcher.ready = true
                        }

                        "onStop" -> {
                            messageDispatcher.ready = false
                        }

                        "firstFrameArrival" -> {
                            // ready must be true before resending; otherwise each dispatch call
                            // would put its message straight back into the queue.
                            messageDispatcher.ready = true
                            // Resend the messages queued while the cloud activity was not visible.
                            val messageListeners = ArrayList<MessageDispatcher.PendingSendMessage>()
                            // Copying first and clearing the shared queue lets dispatch add to
                            // pendingMessages during the loop without changing the list being
                            // iterated.
                            messageListeners.addAll(messageDispatcher.pendingMessages)
                            messageDispatcher.pendingMessages.clear()
                            val iterator = messageListeners.iterator()
                            while (iterator.hasNext()) {
                                val pendingSendMessage = iterator.next()
                                messageDispatcher.dispatch(
                                    pendingSendMessage.message,
                                    pendingSendMessage.handler
                                )
                                // Removes only from the local copy; the shared queue was already
                                // cleared.
                                iterator.remove()
                            }
                        }

                        else -> {
                            messageDispatcher.ready = true
                        }
                    }
                    SDKLog.d(
                        tag,
                        "ActivityVisibleStatus  messageDispatcher.statusFirstFrameArrival = ${messageDispatcher.ready}"
                    )
                }

                1 -> {
                    SDKLog.d(
                        tag,
                        "ActivityVisibleStatus result: fail "
                    )
                    // A failed status still opens the dispatcher, so queued and new requests are
                    // not blocked.
                    messageDispatcher.ready = true
                }

                else -> {
                    SDKLog.e(
                        tag,
                        "ActivityVisibleStatus state is other state = " + cloudGameMessage.state
                    )
                    messageDispatcher.ready = true
                }
            }

        } else {
            SDKLog.e(
                tag,
                "ActivityVisibleStatus cloudGameMessage is null"
            )
            messageDispatcher.ready = true
        }
    }
}
