/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), an outside ad service that can't be had here.
 * It serves every slot whose id is all digits with one placeholder ad and answers "no fill" for any
 * other slot; ads are plain views that show a word.
 */
package com.hihonor.adsdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Entry point of the ad network: holds the app context the ads draw their views with. */
public final class HnAds {
    private static Context context;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HnAds() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Answers a load on the main thread: an ad when the slot is served, else the failure. */
    public static void answer(AdSlot slot, Runnable fill, FailListener fail) {
        MAIN.post(() -> {
            if (context == null) {
                fail.onFailed("-2", "sdk not initialized");
            } else if (slot == null || TextUtils.isEmpty(slot.getSlotId()) || !TextUtils.isDigitsOnly(slot.getSlotId())) {
                fail.onFailed("-1", "no ad fill for slot " + (slot == null ? null : slot.getSlotId()));
            } else {
                fill.run();
            }
        });
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public interface FailListener {
        void onFailed(String code, String msg);
    }
}
