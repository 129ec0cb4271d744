package com.hihonor.gamecenter.fallback.core.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Response

/**
 * The answer to a request, given once it is known.
 */
fun interface ResultCallback {
    fun onResult(response: Response)
}
