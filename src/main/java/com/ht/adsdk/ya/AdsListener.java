/*
 * Keeps one process-wide RewardListener and forwards each reward outcome to it, logging the
 * outcome first. A later setRewardListener call replaces the earlier listener. With no listener
 * set, outcomes are only logged.
 */
package com.ht.adsdk.ya;

import util.AdLog;

/**
 * Reports reward outcomes to the game.
 */
public final class AdsListener {
    private static final String TAG = "HT_AD_AdsListener";

    public interface RewardListener {
        void onRewardVideoComplete(String rewardArgs);

        void onRewardVideoFailure(String rewardArgs);
    }

    /**
     * Static and unsynchronised; it stays null until set, and setting null stops delivery.
     */
    private static RewardListener listener;

    public static void setRewardListener(RewardListener rewardListener) {
        listener = rewardListener;
    }

    public static void showRewardVideoComplete(String rewardArgs) {
        AdLog.log(TAG, "reward complete: " + rewardArgs);
        if (listener != null) {
            listener.onRewardVideoComplete(rewardArgs);
        }
    }

    public static void showRewardVideoFailure(String rewardArgs) {
        AdLog.log(TAG, "reward failure: " + rewardArgs);
        if (listener != null) {
            listener.onRewardVideoFailure(rewardArgs);
        }
    }
}
