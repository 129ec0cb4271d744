package app.net;

public enum MessageType2 {
    COMMON,

    REGISTER,

    UNREGISTER,

    NOTIFY;

    /**
     * Fresh array each call; its order matches the declaration, from COMMON to NOTIFY.
     */
    public static MessageType2[] all(){
        return new MessageType2[]{COMMON,REGISTER,UNREGISTER,NOTIFY};
    }
}
