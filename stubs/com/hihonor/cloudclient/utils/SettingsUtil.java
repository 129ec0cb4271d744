/* Stand-in for the cloud client's settings store (com.hihonor.cloudclient): the app's preferences. */
package com.hihonor.cloudclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsUtil {
    private final SharedPreferences prefs;

    public SettingsUtil(Context context) {
        prefs = context.getSharedPreferences("cloudclient_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
