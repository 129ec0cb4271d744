package com.hihonor.gamecenter.cloudgame;

import annotations.NotNull;
import annotations.Nullable2;

/**
 * 云游戏sdk
 */
public interface CloudGame {

    void sendMessage(@Nullable2 String message);

    void setReceiver(@Nullable2 Receiver receiver);

    boolean isRunOnCloud();

    interface Receiver {
        /**
         * In HonorCloudGame a null incoming text message arrives here as an empty string.
         */
        void onMessage(@NotNull String message);
    }
}
