/*
 * Builds one JSON report per ad action (click, impression, show, or a request from AdReporter) and
 * posts it with a shared OkHttp client to AdConfigHolder.adServerUrl without blocking the caller.
 * Impression and show reports may pass a SceneCallback, which is answered on the main thread with
 * the reply's scene or null. Clicks and requests pass no callback, so for them a reply is only
 * seen when a failure is logged.
 */
package tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.core.config.AdConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import format.AdFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import util.AdLog;

/**
 * Reports ad clicks, impressions and shows to the ad server; impressions and shows get back the
 * scene the server sets for the slot.
 */
public final class AdActionTracker {
    private static final AdActionTracker INSTANCE = new AdActionTracker();
    private static final String TAG = "HT_AD_AdActionTracker";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on a background thread, so scenes are handed to SceneCallback
     * through this main-thread handler, where views can be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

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
        send(context, "impression", type, slotId, extra, callback);
    }

    public void reportShow(Context context, AdFormat.AdType type, String slotId, Object extra, SceneCallback callback) {
        send(context, "show", type, slotId, extra, callback);
    }

    /** Sends one report; extra is the scene for requests. */
    public static void send(Context context, String action, AdFormat.AdType type, String slotId, Object extra) {
        send(context, action, type, slotId, extra, null);
    }

    /**
     * Posts the report to the ad server (adServerUrl in the settings) in the background; the
     * callback, if any, gets the reply's scene on the main thread (null when it has none or the
     * report failed).
     */
    private static void send(Context context, String action, AdFormat.AdType type, String slotId, Object extra,
                             SceneCallback callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            request.put("adType", type.name());
            request.put("slotId", slotId);
            request.put("extra", extra);
            // A null value, such as a request's slotId or the package of a null context, leaves
            // its key out, since JSONObject.put removes a name given null.
            request.put("package", context == null ? null : context.getPackageName());
            request.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // The checked JSONException is turned into an unchecked one so that callers need not
            // handle it.
            throw new IllegalStateException(e);
        }
        Request post = new Request.Builder().url(AdConfigHolder.adServerUrl).post(RequestBody.create(JSON, request.toString())).build();
        CLIENT.newCall(post).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.log(TAG, action + " report failed: " + e);
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    JSONObject reply = new JSONObject(body.string());
                    // A reply without a scene key answers null; a body that is not a JSON object
                    // goes to the failure path, which logs it and also answers null.
                    answer(reply.has("scene") ? reply.optString("scene") : null);
                } catch (JSONException e) {
                    onFailure(call, new IOException(e));
                }
            }

            // Posts to the main thread only when a callback was given; both the failure path and
            // the response path end here.
            private void answer(String scene) {
                if (callback != null) {
                    MAIN.post(() -> callback.onScene(scene));
                }
            }
        });
    }
}
