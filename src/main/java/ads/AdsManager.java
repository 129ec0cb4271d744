/*
 * Keeps one set of ads for the game screen and uses activity lifecycle events to build and release
 * that set. After init, resuming a TestBaseActivity calls bind, which creates the reward video,
 * patch, privacy notice, dispatcher and four overlay ads for that screen. Destroying that screen
 * calls unbind, which releases them. Until a screen is bound, showAdType and shouldDispatch refuse
 * ad types. RewardHandler and AdTypeLoader are inner classes, so they read the fields of this
 * singleton. They post their retries and timeouts to the main-looper handler.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.HnAds;
import com.ht.adsdk.AdResources;
import com.ht.adsdk.core.config.AdConfigHolder;

import ad.reward.AdTypeDispatcher;
import ad.reward.PatchAdController;
import ad.reward.PrivacyNotice;
import ad.reward.RewardVideoAd;

import app.AdContext;

import callback.AdCallback;
import callback.AdReporter;
import callback.PatchCallback;

import format.AdFormat;

import base.TestBaseActivity;

import util.AdLog;

/**
 * Owns the app's ads. Once initialised it binds one set of ads to the game screen that is in front
 * (a TestBaseActivity; other screens opened over it keep none) and drops them, badge included, when
 * that screen is destroyed.
 */
public final class AdsManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "HT_AD_AdsManager";
    /**
     * Delay before a failed reward preload is tried again, 30 s.
     */
    public static final long REWARD_RETRY_MILLIS = 30_000L;
    /**
     * How long AdTypeLoader waits for the patch to report it is on screen before timing out.
     */
    public static final long PATCH_TIMEOUT_MILLIS = 5_000L;
    private static final AdsManager INSTANCE = new AdsManager();

    /**
     * Bound to the main looper, so reward retries and patch timeouts run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RewardHandler rewardHandler = new RewardHandler();
    private final AdTypeLoader adTypeLoader = new AdTypeLoader();
    /**
     * Set only by init; until then onActivityResumed binds nothing and shouldDispatch returns
     * false.
     */
    private boolean initialized;
    /**
     * Cleared at the start of each AdTypeLoader.load and set by patchReporter.onShow; the patch
     * timeout fires only while it is still false.
     */
    private boolean patchShown;
    /**
     * The bound screen; null means the per-screen ad fields are not set up and must not be used.
     */
    private Activity gameActivity;
    private RewardVideoAd rewardVideoAd;
    private PatchAdController patchAd;
    private PrivacyNotice privacyNotice;
    private AdTypeDispatcher adEventHandler;
    private OverlayAd fullVideoAd;
    private OverlayAd interstitialAd;
    private OverlayAd nativeAd;
    private OverlayAd bannerAd;

    /**
     * Only logs the reward video's events; it is passed to every RewardVideoAd that bind creates.
     */
    private final AdCallback rewardCallback = new AdCallback() {
        @Override
        public void onClicked() {
            AdLog.log(TAG, "reward clicked");
        }

        @Override
        public void onImpression() {
            AdLog.log(TAG, "reward impression");
        }

        @Override
        public void onImpressionFailed() {
            AdLog.log(TAG, "reward impression failed");
        }

        @Override
        public void onClosed() {
            AdLog.log(TAG, "reward closed");
        }
    };

    private final AdReporter patchReporter = new AdReporter() {
        @Override
        public void onShow() {
            // Marks the patch as on screen, which cancels the effect of a pending AdTypeLoader
            // timeout.
            patchShown = true;
        }

        @Override
        public void onClick() {
            AdLog.log(TAG, "patch clicked");
        }

        @Override
        public void onClose() {
            AdLog.log(TAG, "patch closed");
        }
    };

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /** Called once privacy consent is given. */
    public void preInit(Context context, boolean privacyAgreed) {
        // Stores the application context and the consent flag only; the ad network is not started
        // here.
        AdContext.init(context);
        AdConfigHolder.setPrivacyAgreed(context, privacyAgreed);
    }

    /** Starts the ad network; the game screen gets its ads from now on. */
    public void init(Context context) {
        // A game screen already in front when this runs is not bound until it is resumed again,
        // because only onActivityResumed binds.
        HnAds.init(context);
        initialized = true;
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public OverlayAd getFullVideoAd() {
        return fullVideoAd;
    }

    public OverlayAd getInterstitialAd() {
        return interstitialAd;
    }

    public OverlayAd getNativeAd() {
        return nativeAd;
    }

    public OverlayAd getBannerAd() {
        return bannerAd;
    }

    public PatchAdController getPatchAd() {
        return patchAd;
    }

    public PrivacyNotice getPrivacyNotice() {
        return privacyNotice;
    }

    public AdTypeDispatcher getAdEventHandler() {
        return adEventHandler;
    }

    public RewardHandler getRewardHandler() {
        return rewardHandler;
    }

    public AdTypeLoader getAdTypeLoader() {
        return adTypeLoader;
    }

    /** Whether an ad type can be shown now. */
    public boolean shouldDispatch(Integer adType) {
        // Gives false before init, with no bound screen, for null, and for a code that
        // AdFormat.AdType.of cannot map.
        return initialized && gameActivity != null && adType != null && AdFormat.AdType.of(adType) != null;
    }

    /** Shows one ad of the type's format on the game screen. */
    public void showAdType(int adType) {
        // Unknown codes and calls made with no bound screen return without showing anything.
        AdFormat.AdType type = AdFormat.AdType.of(adType);
        if (type == null || gameActivity == null) {
            return;
        }
        switch (type) {
            case REWARD_VIDEO:
                rewardVideoAd.showAd(false);
                break;
            case FULL_VIDEO:
                fullVideoAd.show();
                break;
            case INTERSTITIAL:
                interstitialAd.show();
                break;
            case NATIVE:
                nativeAd.show();
                break;
            case BANNER:
                bannerAd.show();
                break;
            case DRAW:
                patchAd.showPatchOnNative(AdConfigHolder.patchPosition, false);
                break;
        }
    }

    private void bind(Activity activity) {
        // Releases the previous screen's ads first, so each new screen starts with fresh ad
        // objects.
        unbind();
        gameActivity = activity;
        AdConfigHolder.Config config = AdConfigHolder.config;
        rewardVideoAd = new RewardVideoAd(activity, config.getSlotId("reward"), rewardCallback);
        // Starts loading the reward video as soon as the screen is bound, so it can be shown later
        // without waiting.
        rewardVideoAd.requestPreload(false);
        patchAd = new PatchAdController(activity, config.getSlotId(), patchReporter);
        privacyNotice = new PrivacyNotice(activity);
        adEventHandler = new AdTypeDispatcher();
        // The full video, interstitial and native layouts share these container and close ids; the
        // banner uses its own ids.
        int express = AdResources.Id.com_ht_adsdk_native_express_container;
        int expressClose = AdResources.Id.com_ht_adsdk_native_express_close;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the full video fills the screen, the
        // interstitial wraps its content and is centred, and native and banner span the width at
        // the bottom.
        fullVideoAd = new OverlayAd(activity, AdFormat.AdType.FULL_VIDEO, config.getSlotId("fullVideo"),
                AdResources.Layout.com_ht_adsdk_layout_native_express, express, expressClose,
                new FrameLayout.LayoutParams(-1, -1));
        interstitialAd = new OverlayAd(activity, AdFormat.AdType.INTERSTITIAL, config.getSlotId("interstitial"),
                AdResources.Layout.com_ht_adsdk_layout_native_express, express, expressClose,
                new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        nativeAd = new OverlayAd(activity, AdFormat.AdType.NATIVE, config.getSlotId("native"),
                AdResources.Layout.com_ht_adsdk_layout_native, express, expressClose,
                new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        bannerAd = new OverlayAd(activity, AdFormat.AdType.BANNER, config.getSlotId("banner"),
                AdResources.Layout.com_ht_adsdk_layout_banner, AdResources.Id.com_ht_adsdk_banner_container,
                AdResources.Id.com_ht_adsdk_banner_close, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    private void unbind() {
        // Nothing is bound, so there is nothing to release; this check also keeps the null ad
        // fields from being used.
        if (gameActivity == null) {
            return;
        }
        rewardVideoAd.destroy();
        patchAd.destroy();
        // The notice is dismissed from the screen before the object is destroyed.
        privacyNotice.dismissNotice();
        privacyNotice.destroy();
        adEventHandler.destroy();
        // Overlay ads are only dismissed here; the next bind replaces the objects.
        for (OverlayAd ad : new OverlayAd[]{fullVideoAd, interstitialAd, nativeAd, bannerAd}) {
            ad.dismiss();
        }
        gameActivity = null;
        rewardVideoAd = null;
        patchAd = null;
        privacyNotice = null;
        adEventHandler = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming the screen that is already bound does not rebuild its ads. Resuming a different
        // TestBaseActivity moves the ads to that screen. Other activities leave the binding as it
        // is.
        if (initialized && activity != gameActivity && activity instanceof TestBaseActivity) {
            bind(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only destroying the bound screen releases the ads; the destruction of other activities
        // is ignored.
        if (activity == gameActivity) {
            unbind();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /** Retries the reward preload some time after a background load failed. */
    public final class RewardHandler {
        /**
         * Each failure posts its own retry. The retry uses whichever reward ad is bound when it
         * runs, and is skipped if none is bound.
         */
        public void handleFailure() {
            AdLog.log(TAG, "reward preload failed, retry in " + REWARD_RETRY_MILLIS + " ms");
            main.postDelayed(() -> {
                if (rewardVideoAd != null) {
                    rewardVideoAd.requestPreload(false);
                }
            }, REWARD_RETRY_MILLIS);
        }
    }

    /**
     * Shows the patch ad before a dispatched ad type: claim is success, the rest button failure;
     * no patch on screen within PATCH_TIMEOUT_MILLIS is a timeout. Each ends with onFinish.
     */
    public final class AdTypeLoader {
        /**
         * Needs a bound screen, since patchAd is used directly. The shared done flag lets exactly
         * one outcome run, followed by onFinish. For example, a patch shown within 5000 ms and
         * then claimed gives onSuccess and then onFinish. A patch never shown is dismissed after
         * 5000 ms and gives onTimeout and then onFinish.
         */
        public void load(final PatchCallback callback) {
            final boolean[] done = {false};
            // Reset here so that an earlier load's show does not stop this load's timeout.
            patchShown = false;
            patchAd.showWithCallback(new PatchCallback() {
                @Override
                public void onClaim() {
                    end(done, callback::onSuccess, callback);
                }

                @Override
                public void onClose() {
                    end(done, callback::onFailure, callback);
                }
            });
            main.postDelayed(() -> {
                // Once the patch has shown, the timeout does nothing and the outcome waits for
                // claim or close. If the screen was unbound in the meantime, no outcome fires.
                if (!patchShown && !done[0] && patchAd != null) {
                    patchAd.dismissPatch();
                    end(done, callback::onTimeout, callback);
                }
            }, PATCH_TIMEOUT_MILLIS);
        }

        /**
         * The first caller sets done and runs its outcome and onFinish; any later caller returns
         * at once.
         */
        private void end(boolean[] done, Runnable outcome, PatchCallback callback) {
            if (done[0]) {
                return;
            }
            done[0] = true;
            outcome.run();
            callback.onFinish();
        }
    }
}
