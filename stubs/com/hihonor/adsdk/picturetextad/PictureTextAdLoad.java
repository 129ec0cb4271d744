/* Stand-in for the ad network SDK's picture-text ad loader (see HnAds). */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.Collections;

public class PictureTextAdLoad {
    private AdSlot slot;
    private PictureTextAdLoadListener listener;

    public void loadAd() {
        HnAds.answer(slot, () -> listener.onAdLoaded(Collections.singletonList(new PictureTextExpressAd(slot))),
                listener::onFailed);
    }

    public static class Builder {
        private final PictureTextAdLoad load = new PictureTextAdLoad();

        public Builder setAdSlot(AdSlot slot) {
            load.slot = slot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return load;
        }
    }
}
