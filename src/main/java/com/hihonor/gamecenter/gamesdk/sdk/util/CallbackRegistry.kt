/*
 * Holds one shared map from key to ActionCallback that any thread can register in, read from and
 * remove from.
 */
package com.hihonor.gamecenter.gamesdk.sdk.util

import com.hihonor.gamecenter.gamesdk.sdk.interfaces.ActionCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * Callbacks waiting for a screen's result, by key.
 */
class CallbackRegistry private constructor() {
    private val callbacks = ConcurrentHashMap<String, ActionCallback>()

    fun register(key: String, callback: ActionCallback) {
        // Registering an existing key replaces its callback, and get returns null for an unknown
        // or removed key.
        callbacks[key] = callback
    }

    fun get(key: String): ActionCallback? = callbacks[key]

    fun remove(key: String) {
        callbacks.remove(key)
    }

    companion object {
        private val INSTANCE = CallbackRegistry()

        fun getInstance() = INSTANCE
    }
}
