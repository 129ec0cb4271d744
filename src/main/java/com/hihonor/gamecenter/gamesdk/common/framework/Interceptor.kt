package com.hihonor.gamecenter.gamesdk.common.framework

/**
 * One link of a request chain: handles the request, or passes it on through the chain.
 */
interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {
        fun getRequest(): Request?

        fun proceed(request: Request?): Response
    }
}
