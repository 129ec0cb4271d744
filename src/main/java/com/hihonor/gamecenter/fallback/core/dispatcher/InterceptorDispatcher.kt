package com.hihonor.gamecenter.fallback.core.dispatcher

import com.hihonor.gamecenter.fallback.core.interceptor.FallbackInterceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor

class InterceptorDispatcher private constructor() : FallbackDispatcher() {

    companion object {
        /**
         * The constructor is private, so every caller shares this one instance.
         */
        val instance: InterceptorDispatcher = InterceptorDispatcher()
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
