package com.hihonor.gamecenter.fallback.core.dispatcher

import com.hihonor.gamecenter.fallback.core.interceptor.FallbackInterceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class InterceptorDispatcher private constructor(
    override val executor: ExecutorService = Executors.newCachedThreadPool()
) : FallbackDispatcher() {

    companion object {
        /**
         * The constructor is private, so every caller shares this instance (its requests run side by
         * side) or [inOrder].
         */
        val instance: InterceptorDispatcher = InterceptorDispatcher()

        /**
         * One thread: the requests run in the order they came, so their results reach the main
         * thread in that order too.
         */
        val inOrder: InterceptorDispatcher = InterceptorDispatcher(Executors.newSingleThreadExecutor())
    }

    /**
     * The chain holds only a FallbackInterceptor, created anew on each call.
     */
    override fun createInterceptors(): MutableList<Interceptor> {
        return mutableListOf<Interceptor>().apply {
            add(FallbackInterceptor())
        }
    }
}
