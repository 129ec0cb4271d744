package tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import adserver.AdServer;

import format.AdFormat;

/**
 * Reports ad clicks, impressions and shows to the ad server; impressions and shows get back the
 * scene the server sets for the slot.
 */
public final class AdActionTracker {
    private static final AdActionTracker INSTANCE = new AdActionTracker();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface SceneCallback {
        void onScene(String scene);
    }

    public static AdActionTracker getInstance() {
        return INSTANCE;
    }

    public void reportClick(Context context, AdFormat.AdType type, String slotId, Object extra) {
        send(context, "click", type, slotId, extra);
    }

    public void reportImpression(Context context, AdFormat.AdType type, String slotId, Object extra, SceneCallback callback) {
        reportWithScene(context, "impression", type, slotId, extra, callback);
    }

    public void reportShow(Context context, AdFormat.AdType type, String slotId, Object extra, SceneCallback callback) {
        reportWithScene(context, "show", type, slotId, extra, callback);
    }

    private void reportWithScene(Context context, String action, AdFormat.AdType type, String slotId, Object extra,
                                 SceneCallback callback) {
        JSONObject reply = send(context, action, type, slotId, extra);
        String scene = reply.has("scene") ? reply.optString("scene") : null;
        main.post(() -> callback.onScene(scene));
    }

    /** Sends one report; extra is the scene for requests. */
    public static JSONObject send(Context context, String action, AdFormat.AdType type, String slotId, Object extra) {
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            request.put("adType", type.name());
            request.put("slotId", slotId);
            request.put("extra", extra);
            request.put("package", context == null ? null : context.getPackageName());
            request.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return AdServer.handle(request);
    }
}
