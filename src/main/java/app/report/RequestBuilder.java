/*
 * Builds JSON request bodies for reports. A class-wide deviceInfo object caches the SDK
 * identifiers plus app and build details. Each request copies it, then adds the open and union
 * IDs, the message type, four policy digests from RemoteConfig and an optional data payload parsed
 * as an array or object. All access to the cache happens under the class lock.
 */
package app.report;

import app.config.RemoteConfig;
import app.init.BangcleCore;
import app.util.AppInfoUtil;
import app.util.JsonUtil;
import app.util.LogUtil;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    public String msgType;
    public String data;
    /**
     * Counts as unfilled while JsonUtil.isEmptyJson reports it empty, so getDeviceInfo rebuilds it
     * until it holds something.
     */
    public static JSONObject deviceInfo = new JSONObject();


    public RequestBuilder(String msgType, String data) {
        this.msgType = msgType;
        this.data = data;
    }

    /**
     * A null openId adds no key, so a later call tries again; once a value is stored, later
     * setIdentifiers calls do not change it. Callers must hold the class lock, as buildRequestData
     * does.
     */
    public final void addOpenId() throws JSONException {
        JSONObject di = getDeviceInfo();
        if (!di.has("open_id")) {
            di.put("open_id", BangcleCore.getInstance().getOpenId());
        }
    }

    /**
     * Reads every digest from the RemoteConfig singleton at call time, so each request carries the
     * config current when it is built.
     */
    public final void addPolicyDigests(JSONObject reqData) throws JSONException {
        reqData.put("hotfix_policy_digest", RemoteConfig.getInstance().getHotfixDigest());
        reqData.put("pay_policy_digest", RemoteConfig.getInstance().getPayDigest());
        reqData.put("monitor_policy_digest", RemoteConfig.getInstance().getMonitorDigest());
        reqData.put("flow_control_policy_digest", RemoteConfig.getInstance().getFlowDigest());
    }


    public final void addUnionId() throws JSONException {
        JSONObject di = getDeviceInfo();
        if (!di.has("union_id")) {
            di.put("union_id", BangcleCore.getInstance().getUnionId());
        }
    }


    /**
     * The shared object is filled under the class lock, which every builder shares. BangcleCore
     * init must have stored a context first, or getContext() returns null here.
     */
    public static synchronized JSONObject getDeviceInfo() throws JSONException {
        // Fills the cache once; after that it is never rebuilt, so oaid or app details that change
        // later are not picked up.
        if (JsonUtil.isEmptyJson(deviceInfo)) {
            deviceInfo = new JSONObject();
            deviceInfo.put("oaid", BangcleCore.getInstance().getOaid());
            deviceInfo.put("hw_oaid", BangcleCore.getInstance().getHwOaid());
            String packageName = BangcleCore.getInstance().getContext().getPackageName();

            deviceInfo.put("package_name", packageName);
            deviceInfo.put("app_name", AppInfoUtil.getAppLabel(packageName));
            deviceInfo.put("app_ver", AppInfoUtil.getVersionName(packageName));
            deviceInfo.put("sdk_ver", "1.0-250311");
            deviceInfo.put("os_ver", Build.VERSION.SDK_INT);
            deviceInfo.put("device_model", Build.MODEL);
            deviceInfo.put("device_ver", Build.DISPLAY);
        }
        return deviceInfo;
    }

    public JSONObject buildRequestData() {
        try {
            JSONObject reqData;
            // The shared device info is completed and copied under the same class lock, so
            // request fields such as msg_type never reach the cached object.
            synchronized (RequestBuilder.class) {
                addOpenId();
                addUnionId();
                // The string round trip makes a deep copy, at the cost of one serialize and one
                // parse per request.
                reqData = new JSONObject(getDeviceInfo().toString());
            }
            reqData.put("msg_type", msgType);
            addPolicyDigests(reqData);
            // Null or empty data adds no key. A string that JsonUtil sees as an array becomes a
            // JSONArray; anything else must parse as an object, or the catch returns null.
            if (!TextUtils.isEmpty(this.data)) {
                reqData.put("data", JsonUtil.isJsonArrayString(data) ? new JSONArray(data) : new JSONObject(data));
            }
            return reqData;
        } catch (Exception e) {
            LogUtil.error("Reqeust", "getRequestData error：" + e.getMessage());
            return null;
        }
    }

}
