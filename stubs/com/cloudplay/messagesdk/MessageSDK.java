/*
 * Stand-in for the cloud message SDK (com.cloudplay.messagesdk), the host that links a game running
 * in a cloud session to the player's device; it can't be had here. The app runs in the cloud only
 * when the system property "messagesdk.running_cloud" is "true". Its peer, the device side, answers
 * each message from the request, on the main thread: init with a session for the app id, role
 * reports and the community jump acknowledged, billing unpaid (no owned purchases, pay, consume and
 * cancel refused) unless a run's own call approves payments.
 */
package com.cloudplay.messagesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cloudplay.messagesdk.listener.MessageHandler;
import com.cloudplay.messagesdk.listener.SendListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MessageSDK {
    private static final MessageSDK INSTANCE = new MessageSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> sent = new ArrayList<>();
    private final List<String> purchaseTokens = new ArrayList<>();
    private MessageHandler handler;
    private String packageName;
    private boolean paymentsApproved;

    private MessageSDK() {
    }

    public static MessageSDK getInstance() {
        return INSTANCE;
    }

    public boolean isRunningCloud() {
        return Boolean.getBoolean("messagesdk.running_cloud");
    }

    public synchronized void init(Context context, String packageName) {
        this.packageName = packageName;
        sent.clear();
        purchaseTokens.clear();
        paymentsApproved = false;
    }

    public synchronized void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
        main.post(handler::onReady);
    }

    /** The player's device lets the next orders be paid. */
    public synchronized void approvePayments(boolean approved) {
        paymentsApproved = approved;
    }

    /** The cloud activity's visibility, as the host reports it ("onStop", "firstFrameArrival"). */
    public void sendStatus(String status) {
        JsonObject extra = new JsonObject();
        extra.addProperty("activityVisibleStatus", status);
        extra.addProperty("cloudGameSource", "device");
        deliver(reply(30000, 0, extra.toString(), ""));
    }

    /** The messages sent, oldest first. */
    public synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    public void sendMessage(String message, SendListener listener) {
        String answer;
        synchronized (this) {
            sent.add(message);
            answer = answer(JsonParser.parseString(message).getAsJsonObject());
        }
        main.post(() -> listener.onResult(true, ""));
        if (answer != null) {
            deliver(answer);
        }
    }

    private void deliver(String message) {
        main.post(() -> {
            MessageHandler current = handler;
            if (current != null) {
                current.onTextMessage(message);
            }
        });
    }

    private String answer(JsonObject message) {
        int code = message.get("messageCode").getAsInt();
        com.google.gson.JsonElement payload = message.has("businessBody") && !message.get("businessBody").isJsonNull()
                ? JsonParser.parseString(message.get("businessBody").getAsString()) : null;
        JsonObject body = payload != null && payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
        String messageId = message.has("businessParameters")
                ? message.getAsJsonObject("businessParameters").get("messageId").getAsString() : "";
        switch (code) {
            case 10000:
                return reply(code + 1, 0, init(body).toString(), messageId);
            case 10010:
                return reply(code + 1, 0, text("message", "reported " + string(body, "roleName")), messageId);
            case 10020:
                return reply(code + 1, 0, "{\"errorCode\":0}", messageId);
            case 20000:
            case 20010:
                return paymentsApproved ? reply(code + 1, 0, purchase(body), messageId)
                        : reply(code + 1, 1, error(60000, "payment refused"), messageId);
            case 20020:
                return purchaseTokens.remove(string(body, "purchaseToken"))
                        ? reply(code + 1, 0, text("purchaseToken", string(body, "purchaseToken")), messageId)
                        : reply(code + 1, 1, error(60051, "not owned"), messageId);
            case 20030:
            case 20060:
                JsonObject owned = new JsonObject();
                JsonArray list = new JsonArray();
                purchaseTokens.forEach(list::add);
                owned.add("purchaseList", list);
                return reply(code + 1, 0, owned.toString(), messageId);
            case 20040:
                JsonObject products = new JsonObject();
                products.add("productIds", body.has("productIds") ? body.get("productIds") : new JsonArray());
                return reply(code + 1, 0, products.toString(), messageId);
            case 20050:
                return reply(code + 1, 1, error(60052, "no such subscription"), messageId);
            default:
                return null;
        }
    }

    /** A session for the app id: the player's openid, token and union id, and the flags as sent. */
    private JsonObject init(JsonObject request) {
        String openId = UUID.nameUUIDFromBytes(("cloud:" + string(request, "appId") + ":" + packageName)
                .getBytes(StandardCharsets.UTF_8)).toString();
        JsonObject result = new JsonObject();
        result.addProperty("message", text("openid", openId));
        result.addProperty("token", UUID.randomUUID().toString());
        result.addProperty("unionId", UUID.nameUUIDFromBytes(("union:" + openId).getBytes(StandardCharsets.UTF_8)).toString());
        result.addProperty("welComeHasFinished", true);
        result.add("isFirstInit", request.get("isFirstInit"));
        result.add("hasNotifyFinished", request.get("hasNotifyFinished"));
        result.add("isGameUpdateCanceled", request.get("isGameUpdateCanceled"));
        result.addProperty("cloudRealNameAuthMode", 0);
        result.addProperty("mode2IsRealName", false);
        JsonObject ok = new JsonObject();
        ok.addProperty("errorCode", 0);
        ok.addProperty("message", "success");
        result.add("apiException", ok);
        return result;
    }

    private String purchase(JsonObject order) {
        String token = UUID.randomUUID().toString();
        purchaseTokens.add(token);
        JsonObject product = new JsonObject();
        product.addProperty("orderId", "order-" + token.substring(0, 8));
        product.addProperty("isSandbox", order.has("needSandboxTest") && order.get("needSandboxTest").getAsInt() == 1);
        product.addProperty("price", order.has("price") ? order.get("price").getAsString() : "");
        product.addProperty("payMoney", order.has("price") ? order.get("price").getAsString() : "");
        product.addProperty("purchaseTime", System.currentTimeMillis());
        product.addProperty("purchaseToken", token);
        product.addProperty("productId", string(order, "productId"));
        return text("purchaseProductInfo", product.toString());
    }

    private static String reply(int code, int state, String body, String messageId) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("messageId", messageId);
        JsonObject reply = new JsonObject();
        reply.addProperty("messageCode", code);
        reply.addProperty("state", state);
        reply.addProperty("businessBody", body);
        reply.add("businessParameters", parameters);
        return reply.toString();
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("message", message);
        return error.toString();
    }

    private static String text(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object.toString();
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
