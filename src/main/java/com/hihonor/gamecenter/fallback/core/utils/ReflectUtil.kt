/*
 * Wraps class lookup, method lookup and invocation so that any throwable, including one thrown by
 * the invoked method, becomes null.
 */
package com.hihonor.gamecenter.fallback.core.utils

import java.lang.reflect.Method

/** Reflection that answers null instead of throwing. */
object ReflectUtil {
    fun forName(name: String): Class<*>? = runCatching { Class.forName(name) }.getOrNull()

    fun getMethod(type: Class<*>?, name: String, vararg parameterTypes: Class<*>): Method? =
        runCatching { type?.getMethod(name, *parameterTypes) }.getOrNull()

    /**
     * Null is also the result of a void method or of a null method.
     */
    fun invoke(method: Method?, target: Any?, vararg args: Any?): Any? = runCatching { method?.invoke(target, *args) }.getOrNull()
}
