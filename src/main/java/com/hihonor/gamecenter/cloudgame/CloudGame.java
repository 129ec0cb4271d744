/*
 * Defines the cloud game messaging contract: send text out, register one receiver for incoming
 * text, and report whether the process runs on a cloud device.
 */
package com.hihonor.gamecenter.cloudgame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 云游戏sdk
 */
public interface CloudGame {

    void sendMessage(@Nullable String message);

    void setReceiver(@Nullable Receiver receiver);

    boolean isRunOnCloud();

    interface Receiver {
        void onMessage(@NotNull String message);
    }
}
