/* Stand-in for the ad network SDK's reward ad loader (see HnAds). */
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

public class RewardAdLoad {
    private AdSlot slot;
    private RewardAdLoadListener listener;

    public void loadAd() {
        HnAds.answer(slot, () -> listener.onLoadSuccess(new RewardExpressAd(slot)), listener::onFailed);
    }

    public static class Builder {
        private final RewardAdLoad load = new RewardAdLoad();

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            load.slot = slot;
            return this;
        }

        public RewardAdLoad build() {
            return load;
        }
    }
}
