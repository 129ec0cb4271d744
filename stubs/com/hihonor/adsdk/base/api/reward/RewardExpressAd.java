/*
 * Stand-in for the ad network SDK's reward video ad (see HnAds): shown as a full-window placeholder;
 * after the video time it grants the reward and closes.
 */
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class RewardExpressAd extends BaseExpressAd {
    public static final long VIDEO_MILLIS = 5000L;
    private RewardAdStatusListener statusListener;

    public RewardExpressAd(AdSlot slot) {
        super(slot, "激励视频广告");
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        this.statusListener = listener;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(getExpressAdView(), new ViewGroup.LayoutParams(-1, -1));
        statusListener.onRewardAdOpened();
    }

    @Override
    protected void onShown() {
        HnAds.postDelayed(() -> {
            if (isReleased()) {
                return;
            }
            statusListener.onRewarded(new RewardItem(slot.getRewardName(), slot.getRewardAmount()));
            View view = getExpressAdView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            statusListener.onRewardAdClosed();
            adListener.onAdClosed();
        }, VIDEO_MILLIS);
    }

    public interface RewardAdStatusListener {
        void onVideoError(int code);

        void onRewardAdOpened();

        void onRewardAdClosed();

        void onRewarded(RewardItem reward);
    }
}
