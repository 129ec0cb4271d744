/* Stand-in for the cloud message SDK's default MessageHandler methods (see com.cloudplay.messagesdk.MessageSDK). */
package messagedefaults;

import com.cloudplay.messagesdk.listener.MessageHandler;

public final class MessageHandlerDefaults {
    private MessageHandlerDefaults() {
    }

    public static void onReady(MessageHandler handler) {
    }
}
