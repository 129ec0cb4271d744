package com.hihonor.gamecenter.fallback.core.dialog.listener;

import nullness.Nullable2;

/**
 * RequestListener
 */
public interface RequestListener {
    /**
     * onStart
     */
    void onStart();

    /**
     * onError
     *
     * @param code  code
     * @param error error
     */
    void onError(int code, @Nullable2 String error);

    /**
     * onFinish
     *
     * @param canJump canJump
     */
    void onFinish(boolean canJump);
}
