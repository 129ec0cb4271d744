package com.hihonor.gamecenter.fallback.core.config;

import org.jetbrains.annotations.NotNull;

/**
 * DataCallback
 *
 * @param <T> type of the result
 */
public interface DataCallback<T> {
    /**
     * onSuccess
     *
     * @param result result
     */
    void onSuccess(T result);

    /**
     * onError
     *
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     */
    void onError(int errorCode, @NotNull String errorMessage);
}
