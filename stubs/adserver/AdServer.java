/*
 * Stand-in for the ad tracking server, an outside ad service that can't be had here. It keeps every
 * report it is sent, so a test can read them, and answers each from its request: no slot has a scene
 * configured, so impressions and shows get scene "0" (nothing to schedule).
 */
package adserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AdServer {
    private static final List<JSONObject> RECEIVED = new ArrayList<>();

    private AdServer() {
    }

    public static synchronized JSONObject handle(JSONObject request) {
        RECEIVED.add(request);
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", 0);
            String action = request.optString("action");
            if ("impression".equals(action) || "show".equals(action)) {
                reply.put("scene", "0");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(RECEIVED);
    }
}
