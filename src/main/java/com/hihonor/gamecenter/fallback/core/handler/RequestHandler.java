/*
 * Single-method contract that turns a request carrying its session into a non-null Response.
 */
package com.hihonor.gamecenter.fallback.core.handler;

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession;
import com.hihonor.gamecenter.gamesdk.common.framework.Response;

import org.jetbrains.annotations.NotNull;

/**
 * RequestHandler
 */
public interface RequestHandler {
    @NotNull
    Response handle(@NotNull RequestWithSession requestWithSession);
}
