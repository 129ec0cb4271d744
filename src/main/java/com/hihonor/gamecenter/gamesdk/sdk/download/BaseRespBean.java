package com.hihonor.gamecenter.gamesdk.sdk.download;

import o000Ooo.OooOOO0_2;

/**
 * Common error fields for a response. Other beans can extend it.
 */
public class BaseRespBean {
    private int errorCode;
    @OooOOO0_2
    private String errorMessage;

    public final int getErrorCode() {
        return this.errorCode;
    }

    @OooOOO0_2
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * errorCode defaults to 0, so a bean whose code was never set reports success.
     */
    public final boolean isSuccess() {
        return this.errorCode == 0;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(@OooOOO0_2 String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
