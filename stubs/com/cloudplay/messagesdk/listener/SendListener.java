/* Stand-in for the cloud message SDK (see MessageSDK): who hears whether a message went out. */
package com.cloudplay.messagesdk.listener;

import com.cloudplay.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public interface SendListener {
    MessageSchedulerType getSchedulerObserveOn();

    void onResult(boolean success, String message);
}
