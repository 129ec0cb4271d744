package com.hihonor.gamecenter.fallback.core.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A lazily fetched value: an empty result is fetched again on the next read, up to maxFetches
 * times; the first other result is kept.
 */
fun <T> cachedLazy(maxFetches: Int, empty: T, fetch: () -> T): ReadOnlyProperty<Any?, T> = object : ReadOnlyProperty<Any?, T> {
    private var value: T = empty
    private var fetches = 0

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value == empty && fetches < maxFetches) {
            fetches++
            value = fetch()
        }
        return value
    }
}
