/*
 * Stand-in for the guard server, a server that can't be had here: a small HTTP server on this
 * machine ("report_url" in the guard's settings asset bg_hihonor_k_config points at it), started by
 * a run. It keeps every report it gets and answers with its current policy, leaving out each section
 * whose digest the report already names.
 */
package guardserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import localhttp.LocalHttp;

public final class GuardServer {
    public static final int PORT = 18933;
    private static final List<JSONObject> RECEIVED = new ArrayList<>();
    private static JSONObject policy = new JSONObject();
    private static HttpServer server;

    private GuardServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = LocalHttp.serve(PORT, LocalHttp.json(GuardServer::post));
    }

    /** The policy sections (hotfix_policy, pay_policy, monitor_policy, flow_control_policy) the server hands out. */
    public static synchronized void setPolicy(JSONObject newPolicy) {
        policy = newPolicy;
    }

    private static synchronized String post(String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        RECEIVED.add(request);
        JSONObject reply = new JSONObject();
        for (Iterator<String> it = policy.keys(); it.hasNext(); ) {
            String section = it.next();
            JSONObject value = policy.getJSONObject(section);
            if (!value.optString("digest").equals(request.optString(section + "_digest"))) {
                reply.put(section, value);
            }
        }
        return reply.toString();
    }

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(RECEIVED);
    }
}
