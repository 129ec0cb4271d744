/*
 * Turns one non-null Request into a non-null Response; implementations decide how each request is
 * served.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler;

import com.hihonor.gamecenter.gamesdk.common.framework.Request;
import com.hihonor.gamecenter.gamesdk.common.framework.Response;

import org.jetbrains.annotations.NotNull;

public interface RequestHandler {
    @NotNull
    Response handle(@NotNull Request request);
}
