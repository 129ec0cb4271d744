/*
 * Four message kinds; all() builds a new array of them in declaration order.
 */
package app.net;

public enum MessageType {
    COMMON,

    REGISTER,

    UNREGISTER,

    NOTIFY;

    public static MessageType[] all(){
        return new MessageType[]{COMMON,REGISTER,UNREGISTER,NOTIFY};
    }
}
