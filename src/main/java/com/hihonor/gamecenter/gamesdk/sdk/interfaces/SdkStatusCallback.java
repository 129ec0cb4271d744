package com.hihonor.gamecenter.gamesdk.sdk.interfaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Errors come as a code and message. Events come with openId, authorization code and login type.
 */
public interface SdkStatusCallback {
    void onError(int code, @Nullable String message);

    void onEvent(@NotNull String openId, @NotNull String authorizationCode, @NotNull String loginType);
}
