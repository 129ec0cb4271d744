package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Gives either an error code with message, or a result with its type.
 */
public interface ActionCallback {
    void onError(int code, @OooOOO0_2 String message);

    void onSuccess(@OooOO0O_2 String result, @OooOO0O_2 String type);
}
