/*
 * Launches the app's screens under Robolectric and follows each start path: a first launch through
 * the consent dialog, the data unzip and the game screen, then a repeat launch that shows the
 * splash ad; a refusal of consent; a consented launch that asks for storage, shows one rationale
 * and unzips after two refusals; and the hot splash. Dialogs are reached through ShadowDialog,
 * started screens through the shadow's recorded next intent, and delayed steps are driven by the
 * AppRun helpers advancing the main looper.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;

import util.DataUnzipper;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coldStartAsksConsentUnzipsAndOpensTheGameThenALaterLaunchShowsTheSplashAd() throws Exception {
        HTMainActivity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        TextView advisory = splash.findViewById(CoreResources.Id.splash_rz);
        assertTrue(advisory.getText().toString().contains("著作权人:示例游戏有限公司 登记号:2024SR0000001"));
        assertEquals(View.VISIBLE, splash.findViewById(CoreResources.Id.privacy_sltx).getVisibility());

        // The consent dialog is the latest dialog shown during setup, and its positive button
        // agrees.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Agreement is stored within 100 ms of app time, but the unzip may take longer, so it is
        // polled with idleUntil, which also lets worker threads post back.
        AppRun.idleFor(100);
        assertTrue(PreferenceUtil.isPrivacyAgreed(app));
        AppRun.idleUntil(() -> PreferenceUtil.isDataUnzipped(app));
        File data = app.getExternalFilesDir(DataUnzipper.DATA_DIR);
        // The message is the target folder's path, printed when level1.json is missing from it.
        assertTrue(data + "", new File(data, "levels/level1.json").isFile());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HTTestActivity.class.getName(), next.getComponent().getClassName());
        // After starting the game screen the launcher finishes itself.
        assertTrue(splash.isFinishing());

        // Clearing the recorded dialog lets the null check below prove that the second launch
        // shows no consent dialog, instead of finding the first one.
        ShadowDialog.reset();
        HTMainActivity again = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Half a second of app time lets the splash ad appear in adContainer; the launcher then
        // finishes on its own and opens the game screen again.
        AppRun.idleFor(500);
        assertTrue(AppRun.shows(again.adContainer, "开屏广告"));
        AppRun.idleUntil(() -> again.isFinishing());
        assertEquals(HTTestActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingLeavesTheAppWithoutConsent() {
        HTMainActivity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The two idles advance 5.1 s in all, enough for the launcher to finish after the refusal,
        // with no screen opened and consent left unset.
        AppRun.idleFor(100);
        AppRun.idleFor(5000);
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceUtil.isPrivacyAgreed(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchAsksForStorageWithOneRationaleBeforeUnzipping() throws Exception {
        // Storing consent directly skips the dialog, so the launch goes straight to asking for
        // storage.
        PreferenceUtil.putBoolean(app, "KEY_PRIVACY", true);
        HTMainActivity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        AppRun.idleFor(100);
        // Robolectric only records the request, so each answer has to be sent back by deny.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The first refusal brings up the rationale dialog and its positive button asks again;
        // after the second refusal the unzip still runs, and the stored count of 2 covers the
        // first ask and the one after the rationale.
        deny(splash);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(100);
        deny(splash);
        AppRun.idleUntil(() -> PreferenceUtil.isDataUnzipped(app));
        assertEquals(2L, PreferenceUtil.getLong(app, "KEY_REQ_PERMIT_TIMES", 0));
        assertTrue(PreferenceUtil.isDataUnzipped(app));
    }

    /** The user denies the storage request; the answer comes back the way the system sends it. */
    private static void deny(HTMainActivity activity) throws Exception {
        // The extras carry the permission names and results under the keys the platform uses for a
        // permission answer.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // dispatchActivityResult is hidden in Activity, so it is reached by reflection; the who
        // prefix "@android:requestPermissions:" makes it hand the answer to
        // onRequestPermissionsResult rather than onActivityResult, with 100 as the request code.
        Method dispatch = android.app.Activity.class.getDeclaredMethod("dispatchActivityResult",
                String.class, int.class, int.class, Intent.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, "@android:requestPermissions:", 100, android.app.Activity.RESULT_OK, answer, "test");
    }

    @Test
    public void hotSplashShowsAnAdAndLeavesWithoutOpeningAScreen() {
        // The hot splash is started on its own, so the ad manager is set up here by hand.
        ads.AdsManager.getInstance().init(app);
        HTSplashActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Starting a screen from the application context needs FLAG_ACTIVITY_NEW_TASK, so start
        // must set it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric does not open the started screen, so it is built from the recorded intent.
        HTSplashActivity splash = Robolectric.buildActivity(HTSplashActivity.class, intent).setup().get();
        AppRun.idleFor(500);
        assertTrue(AppRun.shows(splash.adContainer, "开屏广告"));
        // Unlike the launcher, the hot splash finishes after its ad without starting any screen.
        AppRun.idleFor(3000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
