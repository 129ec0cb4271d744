/*
 * Holds a response's error code and optional message; only code 0 means success.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

import org.jetbrains.annotations.Nullable;

public class BaseRespBean {
    private int errorCode;
    @Nullable
    private String errorMessage;

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * A new bean reports success, since errorCode stays 0 until it is set.
     */
    public final boolean isSuccess() {
        return this.errorCode == 0;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
