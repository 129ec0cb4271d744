package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Gives either an error code with message, or the openId with its authorization code.
 */
public interface ActionCallback {
    void onError(int code, @OooOOO0_2 String message);

    void onSuccess(@OooOO0O_2 String openId, @OooOO0O_2 String authorizationCode);
}
