package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Errors come as a code and message. Events come with openId, authorization code and login type.
 */
public interface SdkStatusCallback {
    void onError(int code, @OooOOO0_2 String message);

    void onEvent(@OooOO0O_2 String openId, @OooOO0O_2 String authorizationCode, @OooOO0O_2 String loginType);
}
