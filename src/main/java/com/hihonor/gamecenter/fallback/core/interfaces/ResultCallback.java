package com.hihonor.gamecenter.fallback.core.interfaces;

import nullness.NotNull;

/**
 * ResultCallback
 */

public interface ResultCallback {
    /**
     * onSuccess
     *
     * @param title title
     * @param data  data
     * @param rid   rid
     */
    void onSuccess(@NotNull String title, @NotNull String data, @NotNull String rid);

    /**
     * onError
     *
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     */
    void onError(int errorCode, @NotNull String errorMessage);
}
