/*
 * Callback that receives one non-null message string per call.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame.message;

import org.jetbrains.annotations.NotNull;

public interface CloudMessageListener {
    void onMessage(@NotNull String message);
}
