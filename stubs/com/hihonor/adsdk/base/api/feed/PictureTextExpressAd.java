/* Stand-in for the ad network SDK's picture-text express ad (see HnAds). */
package com.hihonor.adsdk.base.api.feed;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

public class PictureTextExpressAd extends BaseExpressAd {
    private DislikeItemClickListener dislikeListener;

    public PictureTextExpressAd(AdSlot slot) {
        super(slot, "广告");
    }

    public void setDislikeClickListener(DislikeItemClickListener listener) {
        this.dislikeListener = listener;
    }

    public DislikeItemClickListener getDislikeClickListener() {
        return dislikeListener;
    }
}
