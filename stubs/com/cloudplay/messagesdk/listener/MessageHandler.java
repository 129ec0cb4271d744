/* Stand-in for the cloud message SDK (com.cloudplay.messagesdk, see MessageSDK): who hears the cloud side. */
package com.cloudplay.messagesdk.listener;

import com.cloudplay.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public interface MessageHandler {
    MessageSchedulerType getSchedulerMessageHandlerObserveOn();

    void onReady();

    void onTextMessage(String message);

    void onBinaryMessage(byte[] message);

    /** The interface's default methods, as Kotlin compiles them. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onReady(MessageHandler handler) {
        }
    }
}
