package com.ht.adsdk.core.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ad activity counters kept for the whole process.
 */
public final class HTMonitor {
    /** Number of reward ads on screen. */
    public static AtomicInteger rewardAdsOnScreen = new AtomicInteger();
    /** Time of the last ad close or patch result. */
    public static long lastAdCloseTime;
    /** Time a scene reply scheduled its follow-up. */
    public static long sceneFollowUpTime;
    /** Whether a full-screen ad is showing. */
    public static volatile boolean showing;

    public static void setShowing(boolean showing) {
        HTMonitor.showing = showing;
    }
}
