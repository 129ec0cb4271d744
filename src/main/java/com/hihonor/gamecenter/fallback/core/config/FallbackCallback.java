package com.hihonor.gamecenter.fallback.core.config;

import org.jetbrains.annotations.Nullable;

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
    void onError(int errorCode, @Nullable String errorMessage);
}
