/*
 * Reports an ad request by calling AdActionTracker.send with the action "request", no slot id and
 * the scene as the extra value, through one shared instance.
 */
package report;

import android.content.Context;

import format.AdFormat;

import tracker.AdActionTracker;

/**
 * Reports ad requests to the ad server.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportRequest(Context context, AdFormat.AdType type, String scene) {
        AdActionTracker.send(context, "request", type, null, scene);
    }
}
