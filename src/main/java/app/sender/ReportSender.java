package app.sender;

import org.json.JSONObject;

import app.init.BangcleCore;
import app.report.RequestBuilder;
import app.report.ValueHolder;
import app.util.LogUtil;

import com.bangcle.hook.HookHelper;

import monitor.callback.CallbackRegistry;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts monitor reports to the guard server ("report_url" in the guard's settings asset
 * bg_hihonor_k_config) on the caller's thread, off the main thread, and hands its reply (the
 * policy) to the registered callbacks before it returns.
 */
public final class ReportSender {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Read from the settings asset at the first report. */
    private static volatile String reportUrl;

    public static void send(String msgType, String data) {
        if (FlowGate.isStopped()) {
            LogUtil.debug("ReportSender", "sending stopped, " + msgType + " dropped");
            return;
        }
        JSONObject request = new RequestBuilder(msgType, data).buildRequestData();
        if (request == null) {
            return;
        }
        ValueHolder reply = new ValueHolder();
        boolean ok = false;
        try {
            if (reportUrl == null) {
                byte[] config = HookHelper.readResourceBytes(BangcleCore.getInstance().getContext().getResources(), "bg_hihonor_k_config");
                reportUrl = new JSONObject(new String(config)).getString("report_url");
            }
            Request post = new Request.Builder().url(reportUrl).post(RequestBody.create(JSON, request.toString())).build();
            try (Response response = CLIENT.newCall(post).execute()) {
                reply.setValue(response.body().string());
                ok = response.isSuccessful();
            }
        } catch (Exception e) {
            LogUtil.error("ReportSender", "send failed: " + e);
        }
        CallbackRegistry.getInstance().dispatchResponse(reply, ok);
    }
}
