/*
 * Two connection states; all() builds a new array of both in declaration order.
 */
package app.net;

public enum ConnectionState {

    CONNECTED,
    LOST_CONNECTION;

    public static ConnectionState[] all(){
        return new ConnectionState[]{CONNECTED,LOST_CONNECTION};
    }
}
