/*
 * Splash screen that any Context can start; it loads a splash ad and closes with no transition
 * animation once the splash ends. start adds FLAG_ACTIVITY_NEW_TASK because a non-activity Context
 * cannot start an activity without it.
 */
package com.ht.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ht.adsdk.core.CoreResources;

import splash.SplashBaseActivity;

/**
 * 开屏页面
 */
public class HTSplashActivity extends SplashBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HTSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finishSplash() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSplashComplete() {
        goNext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreResources.Layout.com_ht_adsdk_activity_splash);
        initViews();
        // Clears the ad container before loading so no earlier view remains.
        this.adContainer.removeAllViews();
        loadSplashAd(false);
    }
}
