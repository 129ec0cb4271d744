/*
 * Thin wrappers over android.util.Log: e logs errors under the fixed tag HT_AD, the others log
 * under the caller's tag.
 */
package util;

import android.util.Log;

/**
 * The ad code's logger.
 */
public final class AdLog {
    private static final String TAG = "HT_AD";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
