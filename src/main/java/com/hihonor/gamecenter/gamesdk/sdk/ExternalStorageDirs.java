/*
 * Static helpers that hand back the external files and cache directories, passing each call
 * straight to the matching Context method.
 */
package com.hihonor.gamecenter.gamesdk.sdk;

import android.content.Context;

import java.io.File;

public class ExternalStorageDirs {
    private static final Object LOCK = new Object();

    /**
     * The type argument goes to Context unchanged, and a null type means the root files directory.
     */
    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }

    public static File[] getExternalCacheDirs(Context context) {
        return context.getExternalCacheDirs();
    }
}
