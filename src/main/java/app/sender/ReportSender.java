package app.sender;

import org.json.JSONObject;

import app.report.RequestBuilder;
import app.report.ValueHolder;
import app.util.LogUtil;

import guardserver.GuardServer;

import monitor.callback.CallbackRegistry;

/**
 * Posts monitor reports to the guard server and hands its reply (the policy) to the registered
 * callbacks.
 */
public final class ReportSender {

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
        try {
            reply.setValue(GuardServer.post(request.toString()));
            CallbackRegistry.getInstance().dispatchResponse(reply, true);
        } catch (Exception e) {
            LogUtil.error("ReportSender", "send failed: " + e);
            CallbackRegistry.getInstance().dispatchResponse(reply, false);
        }
    }
}
