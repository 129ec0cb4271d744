package startup;

import android.app.Application;

import app.AdContext;

import ads.AdsManager;

/**
 * Starts the launcher's process-wide parts once: the ad manager follows the app's screens from
 * here on, so ads can bind to the game screen once they are initialised.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private Application application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        Application app = (Application) AdContext.getContext();
        if (app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(AdsManager.getInstance());
    }
}
