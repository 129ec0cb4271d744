package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hihonor.gamecenter.gamesdk.sdk.provider.InitProvider;
import com.ht.adsdk.HTMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import guardserver.GuardServer;

/**
 * Starts the app from its launcher under Robolectric and prints what each screen shows as a user
 * goes on: agree on the privacy dialog, the splash, the game screen. Run it with
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The servers the app reaches on this machine: the ad tracking server and the guard server.
        AdServer.start();
        GuardServer.start();
        // As Android does: the declared providers start before the first screen.
        Application app = RuntimeEnvironment.getApplication();
        new InitProvider().attachInfo(app, app.getPackageManager().getProviderInfo(new ComponentName(app, InitProvider.class), 0));
        Activity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        print("Splash", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("Privacy dialog", privacy.getWindow().getDecorView());
        System.out.println("> agree");
        privacy.findViewById(android.R.id.button1).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            print(null, splash.getWindow().getDecorView());
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("Game screen", game.getWindow().getDecorView());
    }

    private static String last;

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String shown = String.join(" | ", texts);
        if (title != null || !shown.equals(last)) {
            System.out.println("== " + (title != null ? title : "Screen") + ": " + shown);
        }
        last = shown;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
