/*
 * Provides null-tolerant helpers for org.json. They treat a missing, wrongly typed or empty array
 * or object as absent, returning null from the getters and true from the emptiness checks.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtil {

    /**
     * A null json makes optJSONArray throw, and the catch turns that into null.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        try {
            JSONArray array = json.optJSONArray(key);
            if (array == null || array.length() <= 0) {
                return null;
            }
            return array;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks only the first character, so leading whitespace makes the result false.
     */
    public static boolean isJsonArrayString(String respData) {
        return !TextUtils.isEmpty(respData) && respData.startsWith("[");
    }

    public static final boolean isEmptyArray(JSONArray array) {
        return array == null || array.length() <= 0;
    }

    public static boolean isEmptyJson(JSONObject json) {
        return json == null || json.length() <= 0;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject object = null;
        try {
            object = json.optJSONObject(key);
            if (object == null || object.length() <= 0) {
                return null;
            }
            return object;
        } catch (Exception e) {
            // After logging, this returns whatever object holds, which is still null because json
            // itself was null.
            LogUtil.error("JSONUtil", e.getMessage());
        }
        return object;
    }

}
