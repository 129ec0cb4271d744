package com.hihonor.gamecenter.fallback.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity;
import com.hihonor.gamecenter.fallback.core.session.Session;
import com.hihonor.gamecenter.fallback.core.session.SessionRegistry;
import com.hihonor.gamecenter.gamesdk.SdkProcess;
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager;
import com.ht.adsdk.HTTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import gameserver.GameServer;

/**
 * A game on a device without the core app: the SDK runs against the in-process core, the game's
 * server is the local stand-in, and the screens the run opens are started as the system would.
 * The player signs in when asked and closes each web page.
 */
public final class FallbackRun {
    final Application app;
    final Screens screens = new Screens();
    final List<Intent> pages = new ArrayList<>();
    Consumer<Activity> onScreen = screen -> {
        if (screen instanceof WebViewActivity) {
            screen.finish();
        }
    };
    String result;

    private FallbackRun() throws Exception {
        app = SdkProcess.start();
        SdkProcess.withoutCoreApp();
        GameServer.start();
        GameServer.reset();
        HonorIdSignInManager.signOut();
        screens.launch(HTTestActivity.class, new Intent(app, HTTestActivity.class));
    }

    public static FallbackRun start() throws Exception {
        return new FallbackRun();
    }

    /** The game's init through FallbackApiManager, driven to its result. */
    public FallbackRun init() throws Exception {
        return init("");
    }

    FallbackRun init(String sandboxToken) throws Exception {
        begin(sandboxToken);
        return finish();
    }

    /** Runs the app until init has its result, waiting out a slow server. */
    FallbackRun finish() throws Exception {
        for (int i = 0; i < 3 && result == null; i++) {
            drive(() -> result != null);
        }
        idle(1);
        return this;
    }

    /** Starts the game's init; the run goes on in drive or await. */
    void begin(String sandboxToken) {
        result = null;
        FallbackApiManager.INSTANCE.startInit(app, new InitParamsFallbackBean(false, "10086", sandboxToken, false, 0, "", "", false, false,
                false, false, 0, false, true), "game", 0, null, e -> {
            result = "fail " + e.getErrorCode();
            return null;
        }, message -> {
            result = "ok " + message;
            return null;
        });
    }

    private android.app.Dialog awaited;

    /** Runs the app until a new dialog of the type shows. */
    <T extends android.app.Dialog> T await(Class<T> type) throws Exception {
        drive(() -> type.isInstance(dialog()) && dialog().isShowing() && dialog() != awaited);
        awaited = dialog();
        return type.cast(awaited);
    }

    /** Runs the app, starting what it asks for (all it asked for at once), until done or nothing more happens. */
    public void drive(BooleanSupplier done) throws Exception {
        for (int round = 0; round < 20 && !done.getAsBoolean(); round++) {
            SdkProcess.idleUntil(() -> done.getAsBoolean() || shadowOf(app).peekNextStartedActivity() != null);
            if (shadowOf(app).peekNextStartedActivity() == null) {
                break;
            }
            List<Activity> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).peekNextStartedActivity()) != null; ) {
                if (HonorIdSignInManager.ACTION_SIGN_IN.equals(next.getAction())) {
                    shadowOf(app).getNextStartedActivity();
                    shadowOf(screens.top()).receiveResult(next, Activity.RESULT_OK, HonorIdSignInManager.signIn(next));
                } else {
                    pages.add(next);
                    Activity screen = screens.startNext();
                    if (screen != null) {
                        started.add(screen);
                    }
                }
            }
            if (!started.isEmpty()) {
                idle(3);
                started.forEach(onScreen);
            }
            idle(1);
            screens.settle();
        }
        screens.settle();
    }

    /** Runs the main looper for steps of 100 ms of app time. */
    static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The dialog on screen. */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the dialog showing the text. */
    static void click(android.app.Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> text.contentEquals(((android.widget.TextView) v).getText())).findFirst().get().performClick();
    }

    /** The screen on top. */
    public Activity top() {
        return screens.top();
    }

    Session session() {
        return SessionRegistry.Companion.getInstance().find(app.getPackageName(), Process.myUid(), Process.myPid());
    }
}
