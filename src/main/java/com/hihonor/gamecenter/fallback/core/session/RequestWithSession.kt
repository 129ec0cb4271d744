package com.hihonor.gamecenter.fallback.core.session

import com.hihonor.gamecenter.gamesdk.common.framework.Request

/**
 * A client's request with the session it came from.
 */
open class RequestWithSession(request: Request, val session: Session) :
    Request(request.message, request.callback, request.callingUid, request.callingPid, request.dispatcher)
