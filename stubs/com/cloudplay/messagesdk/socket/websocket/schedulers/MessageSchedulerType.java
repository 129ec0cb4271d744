/* Stand-in for the cloud message SDK (see MessageSDK): the thread a listener is called on. */
package com.cloudplay.messagesdk.socket.websocket.schedulers;

public enum MessageSchedulerType {
    MAIN_THREAD,
    IO_THREAD
}
