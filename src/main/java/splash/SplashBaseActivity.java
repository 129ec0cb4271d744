/*
 * A launch screen that sets up the ad context and settings in onCreate, loads a splash ad into
 * adContainer, and moves on to the game screen once the ad ends or fails to load. A subclass must
 * call initViews after setting its layout and before loadSplashAd, because the load listener adds
 * the ad view to adContainer. Every end event goes through complete, which lets onSplashComplete
 * run only once; onSplashComplete, goNext and finishSplash form a chain a subclass can override at
 * any step.
 */
package splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.splash.SplashAdLoad;
import com.ht.adsdk.HTTestActivity;
import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfigHolder;

import app.AdContext;

import util.AdLog;

/**
 * A splash screen: shows a splash ad in adContainer, then goes on to the game screen.
 */
public class SplashBaseActivity extends Activity {
    private static final String TAG = "HT_AD_SplashBaseActivity";
    public ViewGroup adContainer;
    private SplashExpressAd splashAd;
    /**
     * Set by complete so that a second end event, such as a skip followed by a close, does not
     * open the game screen a second time.
     */
    private boolean completed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdContext.init(getApplicationContext());
        // The splash shows the settings' texts, so they are read before any view is set up.
        AdConfigHolder.loadConfig(getApplicationContext(), null);
    }

    public void initViews() {
        adContainer = findViewById(CoreResources.Id.com_ht_adsdk_splash_container);
    }

    /** Ends in onSplashComplete once the ad closes or none could be shown. */
    public void loadSplashAd(boolean cold) {
        AdLog.log(TAG, "loadSplashAd cold=" + cold);
        // The splash slot id is read from AdConfigHolder.config, which onCreate loads, so this
        // must run after onCreate.
        AdSlot slot = new AdSlot.Builder().setSlotId(AdConfigHolder.config.getSlotId("splash")).build();
        new SplashAdLoad.Builder().setAdSlot(slot).setSplashAdLoadListener(new SplashAdLoadListener() {
            @Override
            public void onLoadSuccess(SplashExpressAd ad) {
                // A screen already closing gets no ad: it is released at once instead of being
                // kept by a finished activity.
                if (isFinishing()) {
                    ad.release();
                    return;
                }
                splashAd = ad;
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdImpressionFailed(int errorCode, String errorMsg) {
                        complete();
                    }

                    @Override
                    public void onAdSkip(int skipType) {
                        complete();
                    }

                    @Override
                    public void onAdClosed() {
                        complete();
                    }
                });
                // Clears anything left in the container so only this ad view shows; adContainer is
                // only set by initViews or a subclass.
                adContainer.removeAllViews();
                adContainer.addView(ad.getExpressAdView());
            }

            @Override
            public void onFailed(String code, String msg) {
                AdLog.log(TAG, "splash ad failed, code=" + code + ", msg=" + msg);
                complete();
            }
        }).build().loadAd();
    }

    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        onSplashComplete();
    }

    public void onSplashComplete() {
        goNext();
    }

    public void goNext() {
        finishSplash();
    }

    /** Opens the game screen and closes the splash. */
    public void finishSplash() {
        startActivity(new Intent(this, HTTestActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the loaded ad and drops the reference; the null check covers a screen closed
        // before any ad loaded.
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        super.onDestroy();
    }
}
