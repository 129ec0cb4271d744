/*
 * Holds install callbacks by key in a thread-safe map until their screen fetches and removes them.
 */
package com.hihonor.gamecenter.fallback.core.update.registry

import com.hihonor.gamecenter.fallback.core.update.InstallCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * The install callbacks waiting for their install screen, by key.
 */
object CallbackRegistry {
    private val callbacks = ConcurrentHashMap<String, InstallCallback>()

    fun register(key: String, callback: InstallCallback) {
        callbacks[key] = callback
    }

    /**
     * A null key gives null, or does nothing when unregistering, since ConcurrentHashMap rejects
     * null keys.
     */
    fun get(key: String?): InstallCallback? = key?.let { callbacks[it] }

    fun unregister(key: String?) {
        key?.let { callbacks.remove(it) }
    }
}
