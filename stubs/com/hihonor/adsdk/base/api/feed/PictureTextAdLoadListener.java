/* Stand-in for the ad network SDK's picture-text load listener (see HnAds). */
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {
    void onAdLoaded(List<PictureTextExpressAd> ads);

    void onFailed(String code, String msg);
}
