/*
 * Gives the client side a request dispatcher named "CDispatcher" whose interceptor chain is built
 * around the service connection passed in at construction.
 */
package com.hihonor.gamecenter.gamesdk.sdk.dispatcher

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.dispatcher.RequestDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.interceptor.ConnectionInterceptor
import com.hihonor.gamecenter.gamesdk.sdk.interceptor.DefaultInterceptor
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection

class SdkServiceDispatcher(
    /**
     * The Client connection. 注册服务的连接对象
     */
    val clientConnection: GameServiceConnection
) : RequestDispatcher() {

    /**
     * The Dispatcher name. 客户端一个调度器
     */
    private val dispatcherName = "CDispatcher"

    override fun getName(): String {
        return dispatcherName
    }

    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls;
     * the connection interceptor is added before the default interceptor, and that order is kept
     * in the returned list.
     */
    override fun getInterceptors(): MutableList<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()
        interceptors.add(ConnectionInterceptor(clientConnection))//连接拦截器
        interceptors.add(DefaultInterceptor())//默认拦截器
        return interceptors
    }
}
