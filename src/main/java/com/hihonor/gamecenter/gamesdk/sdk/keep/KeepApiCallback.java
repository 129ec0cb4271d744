/*
 * Handles the result of binding the keep download service. Success enables keep and sets state 2,
 * while failure code 2 sets state 2 without enabling, which leads onEnterBackground to save keep
 * state "0".
 */
package com.hihonor.gamecenter.gamesdk.sdk.keep;

import com.hihonor.gamecenter.gcjointsdk.APICallback;

import org.jetbrains.annotations.Nullable;

public final class KeepApiCallback implements APICallback {
    @Override
    public void onFailure(int errorCode, @Nullable String errorMessage) {
        if (2 == errorCode) {
            KeepHelper.instance.setState(2);
        }
    }

    @Override //APICallback
    public void onSuccess(@Nullable String succKey) {
        KeepHelper.instance.setEnabled(true);
        KeepHelper.instance.setState(2);
    }
}
