/* Stand-in for the ad network SDK's reward load listener (see HnAds). */
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String code, String msg);
}
