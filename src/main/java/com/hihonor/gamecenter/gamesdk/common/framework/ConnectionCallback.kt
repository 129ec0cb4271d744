/*
 * Receives a connection's two events; a disconnect carries the ApiException that describes it.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException

/**
 * Connection events of a [BaseConnection].
 */
interface ConnectionCallback {
    fun onConnected()

    fun onDisconnected(apiException: ApiException)
}
