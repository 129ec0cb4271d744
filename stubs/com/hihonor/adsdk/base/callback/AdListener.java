/* Stand-in for the ad network SDK's ad event listener (see HnAds): every event is a no-op to override. */
package com.hihonor.adsdk.base.callback;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String errorMsg) {
    }

    public void onAdSkip(int skipType) {
    }

    public void onAdClosed() {
    }

    public void onMiniAppStarted() {
    }
}
