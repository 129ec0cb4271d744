package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message;

import o000Ooo.OooOO0O_2;

/**
 * Receives each cloud-game message as one string.
 */
public interface CloudMessageListener {
    void onMessage(@OooOO0O_2 String message);
}
