package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives either an error code with message, or the openId with its authorization code.
 */
public interface ActionCallback {
    void onError(int code, @Nullable String message);

    void onSuccess(@NotNull String openId, @NotNull String authorizationCode);
}
