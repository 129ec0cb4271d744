package com.hihonor.gamecenter.fallback.core.interfaces;

import org.jetbrains.annotations.NotNull;

/**
 * ResultCallback
 */

public interface ResultCallback {
    /**
     * onSuccess
     *
     * @param openId    openId
     * @param authCode  authCode
     * @param loginType loginType
     */
    void onSuccess(@NotNull String openId, @NotNull String authCode, @NotNull String loginType);

    /**
     * onError
     *
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     */
    void onError(int errorCode, @NotNull String errorMessage);
}
