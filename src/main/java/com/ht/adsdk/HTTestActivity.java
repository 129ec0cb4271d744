/*
 * Test screen where each button shows one ad format through AdsManager: reward video, full-screen
 * video, interstitial, native and banner. Key handling sends the back key through Ads.exit and
 * maps the volume keys to the music stream.
 */
package com.ht.adsdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ht.adsdk.ya.Ads;

import ads.AdsManager;

import base.TestBaseActivity;

public class HTTestActivity extends TestBaseActivity {
    public static final String TAG = "HT_AD_" + HTTestActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdResources.Layout.com_ht_adsdk_activity_test);
        findViewById(AdResources.Id.btn_reward_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance().getRewardVideoAd().showAd(false);
            }
        });
        findViewById(AdResources.Id.btn_full_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance().getFullVideoAd().show();
            }
        });
        findViewById(AdResources.Id.btn_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance().getInterstitialAd().show();
            }
        });
        // btn_xxl shows the native ad.
        findViewById(AdResources.Id.btn_xxl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance().getNativeAd().show();
            }
        });
        findViewById(AdResources.Id.btn_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance().getBannerAd().show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Ads.exit(this)){
                return false;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys are consumed by the final return, so the code adjusts STREAM_MUSIC
            // itself, and FLAG_SHOW_UI shows the system volume panel.
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        return true;
    }
}
