/*
 * Manages a rewarded video ad for one slot and reports its outcome. The constructor runs initAd,
 * which builds the slot, the loader and three listeners, and sets initialized only when a slot id
 * exists. requestPreload starts a single load when none is running and no ad is held. showAd shows
 * the held ad, or starts a load whose success calls showAd again. The ad listener tracks the
 * reward state over impression, scene reports and close, then reports the result and loads the
 * next ad. Which path a result takes depends on the flags showOnLoad and preloadRequested.
 */
package ad.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.reward.RewardAdLoad;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import format.AdFormat;

import api.AdProvider;

import util.AdLog;
import util.AdPolicy;

import tracker.AdActionTracker;

import app.AdContext;

import callback.AdCallback;

import ads.AdsManager;

import report.AdReporter;

public class RewardVideoAd implements AdProvider {
    public static final String TAG = "HT_AD_" + RewardVideoAd.class.getSimpleName();
    public RewardAdLoad rewardAdLoad;
    public RewardExpressAd rewardAd;
    public Activity activity;
    public String slotId;
    /**
     * True from loadAd until either load callback clears it; it stops overlapping loads.
     */
    public boolean loading;
    /**
     * Holds the auto flag from the latest showAd; when true, outcomes go to AdsListener, otherwise
     * load failures go to the reward handler.
     */
    public boolean showOnLoad;
    /**
     * Cleared at each impression, set by onRewarded or by a scene report, and read at close to
     * pick complete or failure.
     */
    public boolean rewarded;
    public String scene;
    public AdCallback callback;
    public AdListener adListener;
    public RewardExpressAd.RewardAdStatusListener statusListener;
    public RewardAdLoadListener loadListener;
    public boolean initialized;
    /**
     * Holds the argument of the latest requestPreload; a load result shows the ad or reports
     * failure only while this is true.
     */
    public boolean preloadRequested;

    public RewardVideoAd(Activity activity, String slotId, AdCallback callback) {
        this.activity = activity;
        this.slotId = slotId;
        this.callback = callback;
        initAd();
    }

    @Override
    public boolean isInitialized() {
        // initialized stays false only when initAd found an empty or null slot id.
        if (!initialized) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isShowOnLoad() {
        return showOnLoad;
    }

    @Override
    public boolean isRewardReady() {
        if (!initialized) {
            return false;
        }
        // Returns the reward flag of the current or last show, not whether an ad is loaded.
        return rewarded;
    }

    @Override
    public void requestPreload(boolean auto) {
        // Stored before the checks, so a call that starts no load still changes how an already
        // running load reports its result.
        this.preloadRequested = auto;
        if (!initialized) {
            return;
        }
        if (loading) {
            return;
        }
        // A held ad blocks new loads until onAdClosed or destroy releases it.
        if (rewardAd != null) {
            return;
        }
        loading = true;
        rewardAdLoad.loadAd();
    }

    @Override
    public void showLoadingTip() {
        Toast.makeText(activity, "广告加载中，请稍后", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportAdRequest() {
        AdReporter.getInstance().reportRequest(AdContext.getContext(), AdFormat.AdType.REWARD_VIDEO, scene);
    }

    @Override
    public void showAd(boolean auto) {
        this.showOnLoad = auto;
        if (!initialized) {
            return;
        }
        // When ads are disabled, an explicit request is treated as already rewarded
        if (!AdPolicy.isAdEnabled()) {
            // With ads disabled, showAd(true) reports completion while showAd(false) returns
            // silently.
            if (auto) {
                AdsListener.showRewardVideoComplete(Ads.rewardArgs);
            }
            return;
        }
        // The privacy check applies only to auto=false calls.
        if (!auto && AdConfigHolder.isPrivacyNotAgreed()) {
            return;
        }
        if (rewardAd == null) {
            if (auto) {
                showLoadingTip();
            }
            // Example: showAd(true) with no held ad shows the toast and loads with
            // preloadRequested true; onLoadSuccess then calls showAd(true), which now finds
            // rewardAd and shows it.
            requestPreload(true);
            return;
        }
        // The ad listener is attached again before each show.
        rewardAd.setAdListener(adListener);
        rewardAd.show(activity, statusListener);
    }

    @Override
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public final void initAd() {
        // With no slot id, the loader and listeners stay null; requestPreload, showAd and destroy
        // check initialized first, so they never reach them.
        if (TextUtils.isEmpty(slotId)) {
            initialized = false;
            return;
        }
        loadListener = new RewardAdLoadListener() {
            @Override
            public void onLoadSuccess(RewardExpressAd ad) {
                loading = false;
                // A null ad is handled the same as a failed load.
                if (ad != null) {
                    AdLog.log(TAG, "rewardAd load success.");
                    rewardAd = ad;
                    if (preloadRequested) {
                        showAd(showOnLoad);
                    }
                } else {
                    AdLog.log(TAG, "rewardAd load fail, no ad.");
                    if (preloadRequested) {
                        if (showOnLoad) {
                            AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                        } else {
                            AdsManager.getInstance().getRewardHandler().handleFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                loading = false;
                AdLog.log(TAG, "rewardAd load fail, code=" + errorCode + ", msg=" + errorMsg);
                if (preloadRequested) {
                    if (showOnLoad) {
                        AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                    } else {
                        AdsManager.getInstance().getRewardHandler().handleFailure();
                    }
                }
            }
        };
        // Each ad grants a reward amount of 1.0 under a fixed reward name.
        AdSlot adSlot = new AdSlot.Builder().setSlotId(slotId).setRewardAmount(1.0).setRewardName("激励视频").build();
        rewardAdLoad = new RewardAdLoad.Builder().setRewardAdLoadListener(loadListener).setAdSlot(adSlot).build();
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdLog.log(TAG, "rewardAd onAdClicked");
                callback.onClicked();
                AdActionTracker.getInstance().reportClick(activity, AdFormat.AdType.REWARD_VIDEO, slotId, null);
                // A click while the scene is "4" switches it to "3" and sends handler message 43
                // with no delay.
                if ("4".equals(scene)) {
                    scene = "3";
                    HTHandler.getInstance().send(43, 0L);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLog.log(TAG, "rewardAd onAdImpression");
                HTMonitor.rewardAdsOnScreen.getAndIncrement();
                // Reset at each impression so a reward from an earlier show does not carry over.
                rewarded = false;
                callback.onImpression();
                HTMonitor.setShowing(true);
                // The tracker may hand back a scene, which goes to handleSceneChange.
                AdActionTracker.getInstance().reportImpression(activity, AdFormat.AdType.REWARD_VIDEO, slotId, null, scene -> handleSceneChange(scene));
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String errorMsg) {
                super.onAdImpressionFailed(errorCode, errorMsg);
                AdLog.log(TAG, "rewardAd onAdImpressionFailed");
                rewarded = false;
                // AdsListener hears of the failure only when showOnLoad is set; the callback is
                // told in every case.
                if (showOnLoad) {
                    AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                }
                callback.onImpressionFailed();
                HTMonitor.setShowing(false);
            }

            @Override
            public void onAdSkip(int skipType) {
                super.onAdSkip(skipType);
                AdLog.log(TAG, "rewardAd onAdSkip");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Setting rewardAd to null lets the requestPreload below start a fresh load.
                if (rewardAd != null) {
                    rewardAd.release();
                    rewardAd = null;
                }
                HTMonitor.rewardAdsOnScreen.getAndDecrement();
                HTMonitor.lastAdCloseTime = System.currentTimeMillis();
                HTMonitor.setShowing(false);
                // When showOnLoad is set, close reports complete if rewarded and failure if not;
                // when it is not set, AdsListener gets nothing.
                if (rewarded) {
                    if (showOnLoad) {
                        AdsListener.showRewardVideoComplete(Ads.rewardArgs);
                    }
                } else if (showOnLoad) {
                    AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                }
                callback.onClosed();
                // Passing false means the next ad is only loaded and held; a failed load reports
                // nothing.
                requestPreload(false);
            }

            @Override
            public void onMiniAppStarted() {
                super.onMiniAppStarted();
            }

            // Scene reported back after an impression; "0" means nothing to schedule
            private void handleSceneChange(String newScene) {
                scene = newScene;
                if (scene == null || scene.equals("0")) {
                    return;
                }
                // With showOnLoad set and sceneRewards off, rewarded is left as it was, so the
                // message below is sent only if onRewarded already fired.
                if (showOnLoad && AdConfigHolder.sceneRewards) {
                    rewarded = true;
                }
                if (!showOnLoad || rewarded) {
                    HTMonitor.sceneFollowUpTime = System.currentTimeMillis();
                    // Example: scene "3" sends message 43 after sceneDelay3, while any other scene
                    // other than "0" uses sceneDelay.
                    HTHandler.getInstance().send(43, "3".equals(scene) ?
                            AdConfigHolder.sceneDelay3 : AdConfigHolder.sceneDelay);
                }
            }
        };
        statusListener = new RewardExpressAd.RewardAdStatusListener() {
            @Override
            public void onVideoError(final int code) {
                AdLog.log(TAG, "rewardAd onVideoError");
            }

            @Override
            public void onRewardAdOpened() {
                AdLog.log(TAG, "rewardAd onRewardAdOpened");
            }

            @Override
            public void onRewardAdClosed() {
                AdLog.log(TAG, "rewardAd onRewardAdClosed");
            }

            @Override
            public void onRewarded(final RewardItem reward) {
                AdLog.log(TAG, "rewardAd onRewarded");
                // The reward is recorded once per show; repeated onRewarded calls change nothing.
                if (rewarded) {
                    return;
                }
                rewarded = true;
            }
        };
        // Set last, after the loader and every listener exist.
        initialized = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void destroy() {
        // The activity reference is cleared even when not initialized; only an initialized
        // instance releases a held ad.
        activity = null;
        if (!initialized) {
            return;
        }
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
    }
}
