/*
 * Coordinates keep through CoreApiManager. checkCoreVersion leads to binding the download service
 * when the version is high enough and the default limiter allows it, and that bind's callback sets
 * enabled and state. onEnterBackground acts only in state 2. With enabled false it saves keep
 * state "0" and moves to state 5; otherwise, limited by keepConfig, it calls keepInBackground and
 * moves to state 3. The flags are static and shared with the callbacks.
 */
package com.hihonor.gamecenter.gamesdk.sdk.keep;

import android.app.Activity;

import com.hihonor.gamecenter.gamesdk.common.framework.utils.RateLimiter;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeepHelper {
    // created with the limiter's default values
    @NotNull
    private static final RateLimiter defaultConfig = new RateLimiter();
    private static boolean enabled = false;
    @NotNull
    public static final KeepHelper instance = new KeepHelper();
    @NotNull
    private static final RateLimiter keepConfig = new RateLimiter(3000, 3, 3000);
    /**
     * Starts at 1, and only state 2 lets onEnterBackground act. The callbacks and
     * onEnterBackground set the other values.
     */
    private static int state = 1;

    public static final RateLimiter getDefaultConfig() {
        return defaultConfig;
    }

    private final void bindDownloadService() {
        CoreApiManager.instance.bindService(AppContextProvider.INSTANCE.getSAppContext(), new KeepApiCallback());
    }

    public final void checkCoreVersion() {
        CoreApiManager.instance.queryCoreVersion(new KeepVersionCallback());
    }

    public final void queryKeepCoreVersion() {
        CoreApiManager.instance.queryCoreVersion(new KeepFinishCallback());
    }

    /**
     * Unbinds only when a bind succeeded and set enabled; it leaves enabled and state unchanged.
     */
    public final void unapplyKeep() {
        SDKLog.INSTANCE.i("keepHelper", "unApply res");
        if (enabled) {
            CoreApiManager.instance.unbindService(AppContextProvider.INSTANCE.getSAppContext());
        }
    }

    public static final void callBindDownloadService(KeepHelper keepHelper) {
        keepHelper.bindDownloadService();
    }

    private KeepHelper() {
    }

    public final void setState(int state) {
        KeepHelper.state = state;
    }

    public final void setEnabled(boolean enabled) {
        KeepHelper.enabled = enabled;
    }

    public final void onEnterBackground(@Nullable Activity activity) {
        if (state != 2) {
            SDKLog.INSTANCE.d("keepHelper", "do not background method s " + state);
        } else if (!enabled) {
            SDKLog.INSTANCE.i("keepHelper", "do keep background download or no open s " + state);
            CoreApiManager.instance.saveKeepState("0");
            state = 5;
        } else {
            SDKLog.INSTANCE.d("keepHelper", "status " + state + " ");
            // A missing or finishing activity keeps state 2, so the next background entry tries
            // again; a refused tryAcquire does the same.
            if (activity == null || activity.isFinishing()) {
                SDKLog.INSTANCE.i("keepHelper", "get keep config activity is null or finish");
            } else if (keepConfig.tryAcquire()) {
                CoreApiManager.instance.keepInBackground(activity);
                state = 3;
            } else {
                SDKLog.INSTANCE.i("keepHelper", "get keep config counter false");
            }
        }
    }
}
