package app;

import android.content.Context;

/**
 * The application context the ad code reports with; the splash sets it at start.
 */
public final class AdContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
