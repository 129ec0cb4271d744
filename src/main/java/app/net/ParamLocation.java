/*
 * Where a request parameter goes (HEAD, QUERY, PATH or BODY); all() lists them in order.
 */
package app.net;

public enum ParamLocation {
    HEAD,
    QUERY,
    PATH,
    BODY;

    public static ParamLocation[] all(){
        return new ParamLocation[]{HEAD,QUERY,PATH,BODY};
    }
}
