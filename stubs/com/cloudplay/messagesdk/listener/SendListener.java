/* Stand-in for the cloud message SDK (see MessageSDK): who hears whether a message went out. */
package com.cloudplay.messagesdk.listener;

import com.cloudplay.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public interface SendListener {
    MessageSchedulerType getSchedulerObserveOn();

    void onResult(boolean success, String message);

    /** The interface's default methods, as Kotlin compiles them. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static MessageSchedulerType getSchedulerObserveOn(SendListener listener) {
            return MessageSchedulerType.MAIN_THREAD;
        }
    }
}
