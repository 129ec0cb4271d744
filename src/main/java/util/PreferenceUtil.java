/*
 * Reads and writes the launcher's flags and times in one private SharedPreferences file, and
 * checks the storage permission. Writes use apply, so they reach disk in the background while a
 * read right after already sees the new value.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The launcher's stored flags; they survive restarts.
 */
public final class PreferenceUtil {
    private static final String PREFS = "com_ht_adsdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Defaults to false, so a fresh install counts as not having agreed.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return prefs(context).getBoolean("KEY_PRIVACY", false);
    }

    public static boolean isDataUnzipped(Context context) {
        return prefs(context).getBoolean("KEY_UNZIP_DATA", false);
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
