package com.hihonor.gamecenter.fallback.core.service

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException

/**
 * Events of a session's link to its client.
 */
interface ServiceCallback {
    fun onConnected()

    fun onDisconnected()

    fun onConnectFailed(apiException: ApiException)

    fun onCallFailed(apiException: ApiException)
}
