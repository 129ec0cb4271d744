/*
 * Sends messages to the cloud through CloudGame and routes each reply to the listener that sent
 * the request. dispatch sends at once while ready is true, registering the listener under business
 * type plus message id. Otherwise it queues the message, keeping at most 100. onMessage receives
 * replies as the CloudGame receiver, looks up the listener by the full key and falls back to the
 * bare business type, calls it, and removes the per-request entry. ActivityVisibleStatusHandler
 * switches ready and drains pendingMessages, which is why both are public.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message

import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.sdk.cloudgame.CloudGameReporter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.LinkedList

class MessageDispatcher(private val cloudGame: CloudGame): CloudGame.Receiver {
    companion object {

    }

    /**
     * Keeps the raw message and its listener together so the message can be resent later through
     * dispatch.
     */
    data class PendingSendMessage(val message: String, val handler: CloudMessageListener)

    val pendingMessages = LinkedList<PendingSendMessage>()

    private val handlerRegistry = MessageHandlerRegistry()

    private val converter = CloudGameMessageConverter()

    /**
     * Starts true, so messages are sent until a status message clears it.
     */
    var ready = true

    /**
     * The status handler is registered under the bare business type, so onMessage reaches it
     * through the fallback lookup whatever message id arrives.
     */
    init {
        cloudGame.setReceiver(this)
        handlerRegistry.registerHandler(
            "message_status_first_frame_arrival",
            ActivityVisibleStatusHandler(this)
        )
    }

    override fun onMessage(message: String) {
        // A message that does not parse is dropped without calling any handler.
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        if (cloudGameMessage != null) {
            val businessType = converter.convertToBusinessType(cloudGameMessage)
            // A reply goes to the handler of the request with its message id; status messages go to
            // the handler of their business type.
            val messageId = cloudGameMessage.businessParameters?.messageId ?: ""
            CloudGameReporter.reportMessage(cloudGameMessage.messageCode,businessType, messageId,"4")
            // For a reply of type X with message id 42, the key X42 is tried first and then X
            // alone; an empty id makes both lookups use X.
            val messageHandler = handlerRegistry.getHandler(businessType + messageId) ?: handlerRegistry.getHandler(businessType)
            SDKLog.d("MessageDispatcher", "onMessage messageId = " + messageId
                    + " ;businessType = " + businessType +
                    " ;messageHandler = " + messageHandler)
            if (messageHandler != null) {
                messageHandler.onMessage(message)
            }
            // The visibility status handler stays registered for every later status message.
            if ("message_status_first_frame_arrival" != businessType) {
                // Each request's handler is removed after its first reply, so a repeated reply
                // with the same id finds no per-request handler.
                handlerRegistry.unregisterHandler(businessType + messageId)
            } else {
                SDKLog.d("MessageDispatcher", "deal Proxy Activity Visible Status not unregisterMessageHandler ")
            }
        }
    }

    fun dispatch(message: String, handler: CloudMessageListener) {
        // A message that does not parse is neither sent nor queued, and its handler is never
        // called.
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        if (cloudGameMessage != null) {
            val businessType = converter.convertToBusinessType(cloudGameMessage)
            if (ready) {
                val messageId = cloudGameMessage.businessParameters?.messageId ?: ""
                CloudGameReporter.reportMessage(cloudGameMessage.messageCode,businessType, messageId,"1")
                SDKLog.d("MessageDispatcher", "dispatch businessType = " + businessType + "  ;;handler = " + handler +
                        "  cloudGameMessage = " + cloudGameMessage)
                // Registering before sending ensures the handler is in place when the reply
                // arrives; each request has its own, under its message id.
                handlerRegistry.registerHandler(businessType + messageId, handler)
                cloudGame.sendMessage(message)
            } else {
                // Queue at most 100 messages, dropping the oldest one when full.
                if (pendingMessages.size >= 100) {
                    // poll takes the head, which is the oldest entry; with 100 queued, the 101st
                    // message pushes out the first.
                    pendingMessages.poll()
                }
                pendingMessages.add(PendingSendMessage(message, handler))
                SDKLog.d("MessageDispatcher", "dispatch " +
                        " NoSendMessage businessType = " + businessType + " ")
            }
        }
    }
}
