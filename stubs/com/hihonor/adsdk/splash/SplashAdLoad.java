/* Stand-in for the ad network SDK's splash ad loader (see HnAds). */
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

public class SplashAdLoad {
    private AdSlot slot;
    private SplashAdLoadListener listener;

    public void loadAd() {
        HnAds.answer(slot, () -> listener.onLoadSuccess(new SplashExpressAd(slot)), listener::onFailed);
    }

    public static class Builder {
        private final SplashAdLoad load = new SplashAdLoad();

        public Builder setAdSlot(AdSlot slot) {
            load.slot = slot;
            return this;
        }

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public SplashAdLoad build() {
            return load;
        }
    }
}
