/* Stand-in for the ad network SDK's splash ad (see HnAds): closes itself after its display time. */
package com.hihonor.adsdk.base.api.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class SplashExpressAd extends BaseExpressAd {
    public static final long DISPLAY_MILLIS = 3000L;

    public SplashExpressAd(AdSlot slot) {
        super(slot, "开屏广告");
    }

    @Override
    protected void onShown() {
        HnAds.postDelayed(() -> {
            if (!isReleased()) {
                adListener.onAdClosed();
            }
        }, DISPLAY_MILLIS);
    }
}
