/* Stand-in for the billing SDK's JSON helper (see IapMessage). */
package com.hihonor.iap.framework.utils;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
