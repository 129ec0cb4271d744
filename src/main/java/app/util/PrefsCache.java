/*
 * Stores strings, numbers and JSON objects in a private SharedPreferences file. Every value is
 * encrypted with CipherUtil and Base64 before it is written and decrypted on read. The typed
 * getters and setters all go through getString and putString. A value that cannot be parsed as the
 * requested type is removed, and the caller's default is returned instead.
 */
package app.util;

import app.init.BangcleCore;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 全局数据存储
 */
public abstract class PrefsCache {
    /**
     * This is set when the class first loads, so BangcleCore must already have a context by then. The
     * file name is the package name plus "_cache".
     */
    public static SharedPreferences prefs = BangcleCore.getInstance().getContext().getSharedPreferences(BangcleCore.getInstance().getContext().getPackageName() + "_cache", Context.MODE_PRIVATE);

    public static boolean putJson(String key, JSONObject json) {
        // A null json throws NullPointerException here, outside putString's catch.
        return putString(key, json.toString());
    }

    public static int getInt(String key, int defaultI) {
        String value = getString(key, null);
        if (value == null) {
            return defaultI;
        }
        try {
            int i = Integer.parseInt(value);
            return i;
        } catch (Exception e) {
            // Removing the unparsable entry means later reads go straight to the default.
            remove(key);
            return defaultI;
        }
    }

    public static long getLong(String key, long defaultL) {
        String value = getString(key, null);
        if (value == null) {
            return defaultL;
        }
        try {
            long i = Long.parseLong(value);
            return i;
        } catch (Exception e) {
            remove(key);
        }
        return defaultL;
    }

    public static String getString(String key, String defaultS) {
        try {
            // Reads hold the same class lock that putString holds while encrypting.
            synchronized (PrefsCache.class) {
                if (prefs == null) {
                    return defaultS;
                }
                // A missing key reads as an empty string and returns the default.
                String value = prefs.getString(key, "");
                if (value.length() == 0) {
                    return defaultS;
                } else {
                    // Decryption failure inside CipherUtil yields null rather than an exception,
                    // so this can return null instead of defaultS without removing the entry.
                    return CipherUtil.decryptBase64String(value);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
            // An exception here also deletes the stored entry, so a later read returns the
            // default.
            remove(key);
            return defaultS;
        }
    }

    public static JSONObject getJson(String key, JSONObject defaultObj) {
        String value = getString(key, null);
        if (value == null) {
            return defaultObj;
        }
        try {
            JSONObject obj = new JSONObject(value);
            return obj;
        } catch (Exception e) {
            remove(key);
        }
        return defaultObj;
    }

    public static boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    /**
     * This does nothing while BangcleCore has no context.
     */
    public static void remove(String key) {
        if (BangcleCore.getInstance().getContext() == null) {
            return;
        }
        prefs.edit().remove(key).apply();
    }

    public static boolean putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    public static boolean putString(String key, String valueStr) {
        try {
            synchronized (PrefsCache.class) {
                if (prefs == null) {
                    return false;
                }
                // Only the encryption runs under the lock. The apply call below runs after the
                // lock is released and queues the write asynchronously.
                valueStr = CipherUtil.encryptToBase64(valueStr);
            }
            prefs.edit().putString(key, valueStr).apply();
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
        return true;
    }

}
