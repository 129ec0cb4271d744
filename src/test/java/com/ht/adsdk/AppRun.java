package com.ht.adsdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import util.PreferenceUtil;

/** Drives the app as a user would, for the tests. */
public final class AppRun {

    /** Runs the main looper (and lets worker threads post) until done, at most 30 s of app time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A later launch (consent given, data unzipped) from the launcher to the game screen. */
    public static HTTestActivity startGameScreen() throws Exception {
        return startGame().get();
    }

    /** The same launch; the game screen's lifecycle stays in the caller's hands. */
    public static ActivityController<HTTestActivity> startGame() throws Exception {
        AdServer.start();
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "KEY_PRIVACY", true);
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "KEY_UNZIP_DATA", true);
        Activity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no screen", next[0]);
        ActivityController<HTTestActivity> game = Robolectric.buildActivity(HTTestActivity.class, next[0]).setup();
        idleFor(100);
        return game;
    }

    /** Whether a visible TextView under root shows text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
