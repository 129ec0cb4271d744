/*
 * Robolectric tests that drive the launcher's ad flow end to end: the game screen's buttons, the
 * reports the fake ad server gets, the reward outcomes passed to the game, the patch panel, the
 * privacy badge and the ad type dispatcher. Reports are checked through AdServer.received after
 * idling with AppRun.idleUntil, because the tracker posts them asynchronously. Static flags and
 * the reward listener outlive a test, so reset clears them after each one.
 */
package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeActivity;
import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback;
import com.hihonor.gamecenter.gamesdk.sdk.util.AccountUtil;

import com.ht.adsdk.AdResources;
import com.ht.adsdk.AppRun;
import com.ht.adsdk.HTTestActivity;
import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adserver.AdServer;
import ads.AdsManager;
import callback.PatchCallback;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Outcomes the listener set up by listen records, in order, as "complete" or "failure"
     * followed by the reward args.
     */
    private final List<String> outcomes = new ArrayList<>();

    @After
    public void reset() {
        // These statics survive between tests in one JVM, so each test's game controller flag,
        // pause flag and listener are undone here.
        Ads.hasGameController = false;
        Ads.gamePaused = false;
        AdsListener.setRewardListener(null);
    }

    private void listen() {
        // Fixed reward args, so assertions can check that the listener gets back exactly
        // {"coins":10}.
        Ads.rewardArgs = "{\"coins\":10}";
        AdsListener.setRewardListener(new AdsListener.RewardListener() {
            @Override
            public void onRewardVideoComplete(String rewardArgs) {
                outcomes.add("complete " + rewardArgs);
            }

            @Override
            public void onRewardVideoFailure(String rewardArgs) {
                outcomes.add("failure " + rewardArgs);
            }
        });
    }

    private static ViewGroup decor(HTTestActivity game) {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    /**
     * Returns the check itself after idling, so the caller's assertion fails if idleUntil returned
     * without the report having arrived.
     */
    private static boolean serverGot(String action, String adType) throws InterruptedException {
        AppRun.idleUntil(() -> received(action, adType));
        return received(action, adType);
    }

    /**
     * Matches on action and adType only, ignoring slot, extra and time; adType is the enum name
     * the tracker sends, such as REWARD_VIDEO.
     */
    private static boolean received(String action, String adType) {
        for (JSONObject report : AdServer.received()) {
            if (action.equals(report.optString("action")) && adType.equals(report.optString("adType"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void testScreenShowsEachFormatAndConsumesKeys() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        AdsManager ads = AdsManager.getInstance();
        // The game screen preloads a reward ad on start, so one is ready before any button is
        // pressed.
        assertTrue(ads.getRewardVideoAd().rewardAd != null);

        game.findViewById(AdResources.Id.btn_reward_video).performClick();
        AppRun.idleFor(100);
        assertTrue(AppRun.shows(decor(game), "激励视频广告"));
        // Idles long enough for the reward video to run out and its view to leave the decor.
        AppRun.idleFor(6000);
        assertFalse(AppRun.shows(decor(game), "激励视频广告"));

        game.findViewById(AdResources.Id.btn_full_video).performClick();
        game.findViewById(AdResources.Id.btn_insert).performClick();
        game.findViewById(AdResources.Id.btn_xxl).performClick();
        game.findViewById(AdResources.Id.btn_banner).performClick();
        AppRun.idleFor(100);
        assertTrue(ads.getFullVideoAd().isShowing() && ads.getInterstitialAd().isShowing());
        assertTrue(ads.getNativeAd().isShowing() && ads.getBannerAd().isShowing());
        assertTrue(serverGot("show", "BANNER") && serverGot("impression", "REWARD_VIDEO"));
        game.getWindow().getDecorView().findViewById(AdResources.Id.com_ht_adsdk_banner_close).performClick();
        assertFalse(ads.getBannerAd().isShowing());

        // Volume, menu and back are all consumed by the game screen; back opens an exit dialog
        // whose positive button finishes it.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void adServersSceneForTheRewardSlotShowsItsAdType() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        // Has the fake server answer the reward slot's impression with scene 13, which the test
        // expects to lead to a full video ad.
        AdServer.setScene(AdConfigHolder.config.getSlotId("reward"), "13");
        game.findViewById(AdResources.Id.btn_reward_video).performClick();
        assertTrue(serverGot("impression", "REWARD_VIDEO"));
        AppRun.idleUntil(() -> AdsManager.getInstance().getFullVideoAd().isShowing());
        // Cleared straight away so later reports from this slot get no scene.
        AdServer.setScene(AdConfigHolder.config.getSlotId("reward"), null);
        assertEquals("13", AdsManager.getInstance().getRewardVideoAd().scene);
        assertTrue("scene 13's ad type through message 43", AdsManager.getInstance().getFullVideoAd().isShowing());
    }

    @Test
    public void rewardVideoReportsItsOutcomeToTheGame() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        listen();
        RewardVideoAd reward = AdsManager.getInstance().getRewardVideoAd();
        // showAd(true) is a show the game asked for, so its outcome goes to the reward listener;
        // compare showAd(false) below.
        reward.showAd(true);
        AppRun.idleFor(100);
        View adView = reward.rewardAd.getExpressAdView();
        adView.performClick();
        assertTrue(serverGot("click", "REWARD_VIDEO"));
        AppRun.idleFor(6000);
        assertEquals("[complete {\"coins\":10}]", outcomes.toString());
        assertNotNull("preloads the next ad", reward.rewardAd);

        // With ads turned off, a show the game asked for completes at once without an ad, so the
        // game still gets its reward.
        AdConfigHolder.adEnabled = false;
        reward.showAd(true);
        AdConfigHolder.adEnabled = true;
        assertEquals(2, outcomes.size());
        assertEquals("complete {\"coins\":10}", outcomes.get(1));
    }

    @Test
    public void rewardVideoFailuresGoToTheGameOrTheRewardHandler() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        listen();
        // An ad built on a slot the fake server does not serve fails to load, and because the game
        // asked for it the failure reaches the listener.
        RewardVideoAd unserved = new RewardVideoAd(game, "no-such-slot", AdsManagerCallbacks.NONE);
        unserved.showAd(true);
        AppRun.idleFor(100);
        assertEquals("[failure {\"coins\":10}]", outcomes.toString());

        RewardVideoAd bound = AdsManager.getInstance().getRewardVideoAd();
        // Drops the preloaded ad and points the manager's own ad at an unserved slot, so its next
        // load fails.
        bound.rewardAd = null;
        bound.slotId = "no-such-slot";
        bound.initAd();
        bound.showAd(false);
        AppRun.idleFor(100);
        // showAd(false) is a background preload, so its failure is not passed to the game;
        // outcomes still holds only the first failure.
        assertEquals("background failures are not the game's", 1, outcomes.size());
        assertFalse(bound.loading);
        // Idles to one second short of REWARD_RETRY_MILLIS; loading must still be false, so no
        // retry has started early.
        AppRun.idleFor(AdsManager.REWARD_RETRY_MILLIS - 1000);
        assertFalse(bound.loading);
        bound.slotId = "1000000002";
        bound.initAd();
        // The remaining 1000 ms of the delay plus 500 ms more passes the retry point, by which
        // time the retry has loaded an ad from the now served slot.
        AppRun.idleFor(1500);
        assertNotNull("the reward handler retried the preload", bound.rewardAd);
    }

    /**
     * Counts distinct pixel colours along the image's middle row; the tests take more than two
     * colours to mean words are drawn on the button.
     */
    private static int colours(ImageView view) {
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Set<Integer> seen = new HashSet<>();
        for (int x = 0; x < image.getWidth(); x++) {
            seen.add(image.getPixel(x, image.getHeight() / 2));
        }
        return seen.size();
    }

    @Test
    public void patchPausesTheGameAndReportsRestAndClaim() throws Exception {
        // Keeps the controller, not just the activity, so the game screen can be destroyed at the
        // end.
        ActivityController<HTTestActivity> screen = AppRun.startGame();
        HTTestActivity game = screen.get();
        PatchAdController patch = AdsManager.getInstance().getPatchAd();
        List<String> calls = new ArrayList<>();
        Ads.patchTitle = "补给站";
        patch.showWithCallback(new PatchCallback() {
            @Override
            public void onClaim() {
                calls.add("claim");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        AppRun.idleFor(100);
        // Showing the patch pauses the game until it is claimed or closed.
        assertTrue(Ads.gamePaused);
        assertTrue(AppRun.shows(decor(game), "补给站"));
        assertTrue("the buttons carry words", colours(decor(game).findViewById(AdResources.Id.btn_claim)) > 2);
        assertTrue(colours(decor(game).findViewById(AdResources.Id.btn_rest_close)) > 2);
        // Asked for while the claim panel is up; the claim still reports only "claim" and removes
        // the panel.
        patch.showPatchOnNative(new Position("TOP", "RIGHT", 40, 20), false);
        AppRun.idleFor(100);
        decor(game).findViewById(AdResources.Id.btn_claim).performClick();
        assertEquals("a plain patch asked for meanwhile changes nothing", "[claim]", calls.toString());
        assertFalse(Ads.gamePaused);
        assertNull(decor(game).findViewById(AdResources.Id.patch_linear_layout));

        AppRun.idleFor(100);
        // An ad loaded after the claim is shown at once, placed top right with a 20 dp top margin
        // in pixels, e.g. 40 px at density 2.
        patch.showPatchOnNative(new Position("TOP", "RIGHT", 40, 20), false);
        assertNotNull("the ad loaded after the claim shows at once", decor(game).findViewById(AdResources.Id.patch_ad_view));
        AppRun.idleFor(100);
        FrameLayout adView = decor(game).findViewById(AdResources.Id.patch_ad_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(Math.round(20 * game.getResources().getDisplayMetrics().density), params.topMargin);
        // The native patch hides its reward part and leaves the game running.
        assertEquals(View.GONE, decor(game).findViewById(AdResources.Id.patch_reward).getVisibility());
        assertFalse(Ads.gamePaused);
        patch.dismissPatch();
        AppRun.idleFor(100);
        assertNull(decor(game).findViewById(AdResources.Id.patch_linear_layout));

        // The game ends while the next ad is loading for a show.
        patch.showPatchOnNative(new Position("TOP", "RIGHT", 40, 20), false);
        patch.dismissPatch();
        patch.showPatchOnNative(new Position("TOP", "RIGHT", 40, 20), false);
        // Destroying the screen while a load for a show is pending must not throw; the final idle
        // lets that load finish.
        screen.pause().stop().destroy();
        AppRun.idleFor(100);
    }

    @Test
    public void privacyBadgeSitsByItsSettingsAndCanBeDismissed() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        // The badge is found by its tag, the same as PrivacyHelper.TAG, and sits bottom left.
        View badge = decor(game).findViewWithTag("shiling");
        assertNotNull(badge);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);

        AdsManager.getInstance().getPrivacyNotice().dismissNotice();
        AppRun.idleFor(100);
        assertNull(decor(game).findViewWithTag("shiling"));
        // With privacy turned off, a new PrivacyNotice adds no badge; the flag is restored right
        // after so other tests see it on.
        AdConfigHolder.privacyDisabled = true;
        new PrivacyNotice(game);
        AdConfigHolder.privacyDisabled = false;
        assertNull(decor(game).findViewWithTag("shiling"));
    }

    private static void touch(HTTestActivity game, int action, float x, float y) {
        // Sends a touch at window coordinates through the activity, so the badge's touch handling
        // sees it as a user's touch.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void privacyBadgeStaysWithTheGameScreenAndDragsToTheNearerSide() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        // Requesting an auth code starts the sign-in screen for a result; its intent is used to
        // build that screen under Robolectric.
        new AccountUtil().requestAuthCode("10086", false, new ActionCallback() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(String result, String type) {
            }
        });
        AppRun.idleFor(100);
        Intent authorize = shadowOf(game).getNextStartedActivityForResult().intent;
        ActivityController<AuthorizeActivity> signIn = Robolectric.buildActivity(AuthorizeActivity.class, authorize).setup();
        assertNull("the sign-in screen gets no badge", signIn.get().getWindow().getDecorView().findViewWithTag("shiling"));
        signIn.pause().stop().destroy();
        // Resuming the game screen after sign-in must leave exactly one badge, not add a second.
        new Instrumentation().callActivityOnResume(game);
        AppRun.idleFor(100);
        int badges = 0;
        for (int i = 0; i < decor(game).getChildCount(); i++) {
            badges += "shiling".equals(decor(game).getChildAt(i).getTag()) ? 1 : 0;
        }
        assertEquals(1, badges);

        View badge = decor(game).findViewWithTag("shiling");
        View button = badge.findViewById(CoreResources.CoreIds.com_ht_adsdk_btn_introduce);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        float startY = badge.getTranslationY();
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_MOVE, x + 40, y - 30);
        // During a move the badge follows the finger: 40 px to the right gives translationX 40.
        assertEquals("a drag on the button moves the badge", 40, badge.getTranslationX(), 0.5f);
        touch(game, MotionEvent.ACTION_UP, x + 40, y - 30);
        // On release the badge snaps sideways to the nearer, left side, back to 0, while keeping
        // its 30 px move upward.
        assertEquals("back to the nearer, left side", 0, badge.getTranslationX(), 0.5f);
        assertEquals(startY - 30, badge.getTranslationY(), 0.5f);
        touch(game, MotionEvent.ACTION_DOWN, x, y - 30);
        // A move of 60% of the screen width takes the badge past the middle, so it settles right:
        // translationX becomes the decor width minus the badge's right edge, lining that edge up
        // with the screen's.
        touch(game, MotionEvent.ACTION_MOVE, x + decor(game).getWidth() * 0.6f, y - 30);
        touch(game, MotionEvent.ACTION_UP, x + decor(game).getWidth() * 0.6f, y - 30);
        assertEquals("to the right side", decor(game).getWidth() - badge.getRight(), badge.getTranslationX(), 0.5f);

        button.getLocationInWindow(at);
        // A tap without a move opens the policy in view-only mode, with one 知道了 button and the
        // refuse button hidden.
        touch(game, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(game, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("知道了", policy.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("view only: no refuse button", View.GONE, policy.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void dispatchedAdTypeShowsItsFormatAfterAnOptionalPatch() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        AdsManager ads = AdsManager.getInstance();
        // With a game controller, an ad type message pauses the game at once, before the ad shows.
        Ads.hasGameController = true;
        // Code 3 is INTERSTITIAL in AdFormat.AdType; code 99 matches no type, so no ad shows.
        ads.getAdEventHandler().onAdType(3);
        assertTrue(Ads.gamePaused);
        AppRun.idleFor(100);
        assertTrue(ads.getInterstitialAd().isShowing());
        ads.getAdEventHandler().onAdType(99);
        AppRun.idleFor(100);
        assertFalse(ads.getNativeAd().isShowing());

        // With patchFirst, code 4 (NATIVE) shows the patch first; claiming it shows scene 13's
        // type, a full video, instead of the native ad.
        AdConfigHolder.patchFirst = true;
        ads.getAdEventHandler().onAdType(4);
        AppRun.idleFor(100);
        assertFalse("the patch comes first", ads.getNativeAd().isShowing());
        decor(game).findViewById(AdResources.Id.btn_claim).performClick();
        AppRun.idleFor(100);
        assertTrue("claiming shows scene 13's type", ads.getFullVideoAd().isShowing());
        assertFalse(ads.getNativeAd().isShowing());
        AdConfigHolder.patchFirst = false;
    }
}
