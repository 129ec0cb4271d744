package app.net;

public enum Protocol {
    HTTP("HTTP://"),
    HTTPS("HTTPS://"),
    WEBSOCKET("WS://");
    Protocol(String protocol){
        this.value = protocol;
    }
    public String value;
    /**
     * Returns a new array on each call, so callers may modify it freely.
     */
    public static Protocol[] all(){
        return new Protocol[]{HTTP,HTTPS,WEBSOCKET};
    }

    public String getValue() {
        return value;
    }
}
