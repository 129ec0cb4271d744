/* Stand-in for the risk information SDK (com.hihonor.cloudservice.usm): collects the client's and the device's facts as JSON. */
package com.hihonor.cloudservice.usm.skit.riskinfocollect;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class RiskInfoSdk {
    private static String logPath;

    private RiskInfoSdk() {
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String path) {
        logPath = path;
    }

    public static String collect(Context context, String versionCode, String versionName, String label, String packageName)
            throws JSONException {
        return new JSONObject().put("pkg", packageName).put("versionCode", versionCode).put("versionName", versionName)
                .put("label", label).put("model", Build.MODEL).put("brand", Build.BRAND)
                .put("sdkInt", Build.VERSION.SDK_INT).put("logPath", logPath).toString();
    }
}
