package com.hihonor.gamecenter.fallback.core.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * DialogCallback
 */
public interface DialogCallback {
    /**
     * onResult
     *
     * @param code          code
     * @param fallbackDialog fallbackDialog
     */
    void onResult(int code, @NotNull FallbackDialog fallbackDialog);
}
