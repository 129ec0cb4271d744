package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import ads.AdsManager;
import callback.PatchCallback;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> outcomes = new ArrayList<>();

    @After
    public void reset() {
        Ads.hasGameController = false;
        Ads.gamePaused = false;
        AdsListener.setRewardListener(null);
    }

    private void listen() {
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

    private static boolean serverGot(String action, String adType) {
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
        assertTrue(ads.getRewardVideoAd().rewardAd != null);

        game.findViewById(AdResources.Id.btn_reward_video).performClick();
        AppRun.idleFor(100);
        assertTrue(AppRun.shows(decor(game), "激励视频广告"));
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

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void rewardVideoReportsItsOutcomeToTheGame() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        listen();
        RewardVideoAd reward = AdsManager.getInstance().getRewardVideoAd();
        reward.showAd(true);
        AppRun.idleFor(100);
        View adView = reward.rewardAd.getExpressAdView();
        adView.performClick();
        assertTrue(serverGot("click", "REWARD_VIDEO"));
        AppRun.idleFor(6000);
        assertEquals("[complete {\"coins\":10}]", outcomes.toString());
        assertNotNull("preloads the next ad", reward.rewardAd);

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
        RewardVideoAd unserved = new RewardVideoAd(game, "no-such-slot", AdsManagerCallbacks.NONE);
        unserved.showAd(true);
        AppRun.idleFor(100);
        assertEquals("[failure {\"coins\":10}]", outcomes.toString());

        RewardVideoAd bound = AdsManager.getInstance().getRewardVideoAd();
        bound.rewardAd = null;
        bound.slotId = "no-such-slot";
        bound.initAd();
        bound.showAd(false);
        AppRun.idleFor(100);
        assertEquals("background failures are not the game's", 1, outcomes.size());
        assertFalse(bound.loading);
        AppRun.idleFor(AdsManager.REWARD_RETRY_MILLIS - 1000);
        assertFalse(bound.loading);
        bound.slotId = "1000000002";
        bound.initAd();
        AppRun.idleFor(1500);
        assertNotNull("the reward handler retried the preload", bound.rewardAd);
    }

    @Test
    public void patchPausesTheGameAndReportsRestAndClaim() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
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
        assertTrue(Ads.gamePaused);
        assertTrue(AppRun.shows(decor(game), "补给站"));
        decor(game).findViewById(AdResources.Id.btn_claim).performClick();
        assertEquals("[claim]", calls.toString());
        assertFalse(Ads.gamePaused);
        assertNull(decor(game).findViewById(AdResources.Id.patch_linear_layout));

        patch.showPatchOnNative(new Position("TOP", "RIGHT", 40, 20), false);
        AppRun.idleFor(100);
        FrameLayout adView = decor(game).findViewById(AdResources.Id.patch_ad_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(Math.round(20 * game.getResources().getDisplayMetrics().density), params.topMargin);
        assertEquals(View.GONE, decor(game).findViewById(AdResources.Id.patch_reward).getVisibility());
        assertFalse(Ads.gamePaused);
        patch.dismissPatch();
        AppRun.idleFor(100);
        assertNull(decor(game).findViewById(AdResources.Id.patch_linear_layout));
    }

    @Test
    public void privacyBadgeOpensThePolicyAndCanBeDismissed() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        View badge = decor(game).findViewWithTag("shiling");
        assertNotNull(badge);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
        badge.findViewById(CoreResources.CoreIds.com_ht_adsdk_btn_introduce).performClick();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("知道了", policy.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("view only: no refuse button", View.GONE, policy.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        AdsManager.getInstance().getPrivacyNotice().dismissNotice();
        AppRun.idleFor(100);
        assertNull(decor(game).findViewWithTag("shiling"));
        AdConfigHolder.privacyDisabled = true;
        new PrivacyNotice(game);
        AdConfigHolder.privacyDisabled = false;
        assertNull(decor(game).findViewWithTag("shiling"));
    }

    @Test
    public void dispatchedAdTypeShowsItsFormatAfterAnOptionalPatch() throws Exception {
        HTTestActivity game = AppRun.startGameScreen();
        AdsManager ads = AdsManager.getInstance();
        Ads.hasGameController = true;
        ads.getAdEventHandler().onAdType(3);
        assertTrue(Ads.gamePaused);
        AppRun.idleFor(100);
        assertTrue(ads.getInterstitialAd().isShowing());
        ads.getAdEventHandler().onAdType(99);
        AppRun.idleFor(100);
        assertFalse(ads.getNativeAd().isShowing());

        AdConfigHolder.OoooO00 = true;
        ads.getAdEventHandler().onAdType(4);
        AppRun.idleFor(100);
        assertFalse("the patch comes first", ads.getNativeAd().isShowing());
        decor(game).findViewById(AdResources.Id.btn_claim).performClick();
        AppRun.idleFor(100);
        assertTrue("claiming shows scene 13's type", ads.getFullVideoAd().isShowing());
        assertFalse(ads.getNativeAd().isShowing());
        AdConfigHolder.OoooO00 = false;
    }
}
