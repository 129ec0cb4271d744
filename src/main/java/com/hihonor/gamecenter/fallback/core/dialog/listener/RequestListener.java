package com.hihonor.gamecenter.fallback.core.dialog.listener;

import org.jetbrains.annotations.Nullable;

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
    void onError(int code, @Nullable String error);

    /**
     * onFinish
     *
     * @param canJump canJump
     */
    void onFinish(boolean canJump);
}
