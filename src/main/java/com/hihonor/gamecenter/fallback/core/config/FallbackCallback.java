package com.hihonor.gamecenter.fallback.core.config;

import nullness.Nullable2;

/**
 * FallbackCallback
 */
public interface FallbackCallback {
    /**
     * onComplete
     */
    void onComplete();

    /**
     * onError
     *
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     */
    void onError(int errorCode, @Nullable2 String errorMessage);
}
