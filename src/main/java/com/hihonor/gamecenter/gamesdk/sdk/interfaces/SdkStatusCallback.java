package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Errors come as a code and message. Events come with name, data and request id.
 */
public interface SdkStatusCallback {
    void onError(int code, @OooOOO0_2 String message);

    void onEvent(@OooOO0O_2 String eventName, @OooOO0O_2 String eventData, @OooOO0O_2 String requestId);
}
