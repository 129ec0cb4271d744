package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.ya.Ads;

import ads.AdsManager;

/**
 * The ad code's main-thread messages: 27 shows the ad type in its "adType" extra; 43 follows a
 * scene reply of the reward ad with the ad type of that scene.
 */
public final class HTHandler extends Handler {
    public static final int MSG_SHOW_AD_TYPE = 27;
    public static final int MSG_SCENE_FOLLOW_UP = 43;
    private static final HTHandler INSTANCE = new HTHandler();

    private HTHandler() {
        super(Looper.getMainLooper());
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    public void send(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void send(Message message, long delayMillis) {
        sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_AD_TYPE) {
            AdsManager.getInstance().showAdType(msg.getData().getInt("adType"));
        } else if (msg.what == MSG_SCENE_FOLLOW_UP && AdsManager.getInstance().getRewardVideoAd() != null) {
            int adType = Ads.getAdTypeByScene(AdsManager.getInstance().getRewardVideoAd().scene);
            if (adType != 0) {
                AdsManager.getInstance().getAdEventHandler().onAdType(adType);
            }
        }
    }
}
