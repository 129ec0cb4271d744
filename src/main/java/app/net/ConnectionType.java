/*
 * Two connection kinds; all() builds a new array listing both in declaration order.
 */
package app.net;

public enum ConnectionType {

    SINGER_CONNECTION,
    MULTIPLE_CONNECTION;

    public static ConnectionType[] all(){
        return new ConnectionType[]{SINGER_CONNECTION,MULTIPLE_CONNECTION};
    }
}
