/* Stand-in for the ad network SDK's splash load listener (see HnAds). */
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String code, String msg);
}
