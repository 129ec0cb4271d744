/*
 * An atomic integer that holds one of six connection state codes. It offers setters for each state
 * and predicates that read the current value once per call and compare it against sets of codes.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import java.util.concurrent.atomic.AtomicInteger

public class ConnectionState(state: Int) : AtomicInteger(state) {

    companion object {
        const val DISCONNECTED = 0
        const val CONNECTED_TIMEOUT = 1
        const val CONNECTED = 2
        const val DISCONNECTING = 3
        const val CONNECTING = 4
        const val CONNECTED_WAITING_TWO_WAY = 5
    }

    /**
     * These return the current value narrowed to the smaller type.
     */
    override fun toByte(): Byte = get().toByte()
    override fun toShort(): Short = get().toShort()

    public fun setDisconnected() = set(DISCONNECTED)
    public fun setConnectedTimeout() = set(CONNECTED_TIMEOUT)
    public fun setConnected() = set(CONNECTED)
    public fun setDisconnecting() = set(DISCONNECTING)
    public fun setConnecting() = set(CONNECTING)
    public fun setWaitingTwoWay() = set(CONNECTED_WAITING_TWO_WAY)


    /**
     * DISCONNECTING still counts as connected, since the link is up until the disconnect finishes.
     */
    public fun isConnected(): Boolean {
        val state = get()
        return state == CONNECTED || state == DISCONNECTING
    }

    public fun isConnecting(): Boolean = get() == CONNECTING
    public fun isWaitingTwoWay(): Boolean = get() == CONNECTED_WAITING_TWO_WAY
    /**
     * A connect is allowed from DISCONNECTED, CONNECTED_TIMEOUT or CONNECTED_WAITING_TWO_WAY.
     */
    public fun canLaunchConnect(): Boolean {
        val state = get()
        return state != CONNECTED && state != CONNECTING && state != DISCONNECTING
    }

    /**
     * A disconnect is allowed only from CONNECTED or CONNECTED_WAITING_TWO_WAY.
     */
    public fun canLaunchDisconnect(): Boolean {
        val state = get()
        return state == CONNECTED || state == CONNECTED_WAITING_TWO_WAY
    }
}
