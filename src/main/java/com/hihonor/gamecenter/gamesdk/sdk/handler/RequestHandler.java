package com.hihonor.gamecenter.gamesdk.sdk.handler;

import com.hihonor.gamecenter.gamesdk.common.framework.Request;
import com.hihonor.gamecenter.gamesdk.common.framework.Response;

import o000Ooo.OooOO0O_2;

/**
 * Produces the Response for a single Request.
 */
public interface RequestHandler {
    @OooOO0O_2
    Response handle(@OooOO0O_2 Request request);
}
