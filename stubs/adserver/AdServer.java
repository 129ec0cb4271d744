/*
 * Stand-in for the ad tracking server, an outside ad service that can't be had here: a small HTTP
 * server on this machine (adServerUrl in assets/ad_config.properties points at it), started by a
 * run. It keeps every report it is posted, so a test can read them, and answers each from its
 * request: impressions and shows get the scene a run set for their slot, "0" (nothing to schedule)
 * when none is set.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localhttp.LocalHttp;

public final class AdServer {
    public static final int PORT = 18932;
    private static final List<JSONObject> RECEIVED = new ArrayList<>();
    private static final Map<String, String> SCENES = new HashMap<>();
    private static HttpServer server;

    private AdServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = LocalHttp.serve(PORT, LocalHttp.json(body -> handle(new JSONObject(body)).toString()));
    }

    /** The scene the server gives the slot's impressions and shows; null sets it back to "0". */
    public static synchronized void setScene(String slotId, String scene) {
        SCENES.put(slotId, scene);
    }

    private static synchronized JSONObject handle(JSONObject request) throws JSONException {
        RECEIVED.add(request);
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        String action = request.optString("action");
        if ("impression".equals(action) || "show".equals(action)) {
            String scene = SCENES.get(request.optString("slotId"));
            reply.put("scene", scene == null ? "0" : scene);
        }
        return reply;
    }

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(RECEIVED);
    }
}
