/* Stand-in for the cloud message SDK's default SendListener methods (see com.cloudplay.messagesdk.MessageSDK). */
package messagedefaults;

import com.cloudplay.messagesdk.listener.SendListener;
import com.cloudplay.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public final class SendListenerDefaults {
    private SendListenerDefaults() {
    }

    public static MessageSchedulerType getSchedulerObserveOn(SendListener listener) {
        return MessageSchedulerType.MAIN_THREAD;
    }
}
