/*
 * Receives AIDL messages, runs each one on a background executor through a chain of interceptors
 * supplied by the subclass, and reports the outcome through the caller's callback. dispatch
 * captures the caller's uid and pid and builds a Request. processRequest links one
 * InterceptorChainLink per interceptor, plus a trailing empty link, and starts at the first. Each
 * link's proceed hands the request to the next link and invokes its own interceptor with that next
 * link, so an interceptor continues the chain by calling proceed on the chain it receives. The
 * resulting response, thrown error or chain error becomes an ApiException plus a Bundle for the
 * callback.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.dispatcher

import android.os.Binder
import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class RequestDispatcher {
    private val name = "Dispatcher"

    /**
     * A cached thread pool by default; subclasses may override it to control how requests run
     * concurrently.
     */
    open val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Filled lazily from getInterceptors on the first processed request and reused afterwards; an
     * empty result is fetched again on the next request.
     */
    private var interceptors: List<Interceptor> = emptyList()

    fun dispatch(message: AidlMessage?, callback: AidlCallback?) {
        // Without a callback there is nowhere to report, so the message is dropped silently.
        val receiver = callback ?: return
        if (message == null) {
            // A null message is answered at once with ARGUMENTS_INVALID and an empty Bundle; a
            // failing callback, such as a dead remote, is only logged.
            runCatching {
                val ex = ApiException.generateApiException(ApiException.ARGUMENTS_INVALID)
                receiver.onResult(ex, Bundle())
            }.onFailure {
                IpcLogger.info(getName(), "$it")
            }
            return
        }
        // Caller identity is read here, on the incoming binder thread, because on the executor
        // thread these calls would report this process instead of the remote caller.
        val request = Request(message, receiver, Binder.getCallingUid(), Binder.getCallingPid(), this)
        executor.execute {
            processRequest(request)
        }
    }

    abstract fun getName(): String

    abstract fun getInterceptors(): List<Interceptor>

    private fun processRequest(request: Request) {
        // Example with interceptors A and B: links L0(A) -> L1(B) -> L2(empty); the trailing link
        // has no interceptor, so reaching its proceed yields the "next chain is null" error.
        var currentLink = InterceptorChainLink()
        val firstLink = currentLink
        firstLink.setRequest(request)
        if (interceptors.isEmpty()) {
            interceptors = getInterceptors()
        }
        for (inter in interceptors) {
            currentLink.setInterceptor(inter)
            currentLink.setNext(InterceptorChainLink())
            currentLink = currentLink.getNext()!!
        }
        var ex: ApiException? = null
        var bundle = Bundle()
        var response: Response? = null
        IpcLogger.debug(getName(), "${request.message.messageType} start")
        try {
            // Any Throwable from an interceptor becomes an ApiException with code -1 and the
            // throwable's message.
            response = firstLink.proceed(request)
        } catch (e: Throwable) {
            ex = ApiException.generateApiException(-1, e.message.toString())
        }
        // The response's own bundle wins; otherwise its body is wrapped under msg_body_data, the
        // key MessageUtil uses for bodies. With no response, ex holds the caught error and the
        // bundle stays empty.
        if (response != null) {
            ex = response.apiException
            val respBundle = response.bundle
            if (respBundle != null) {
                bundle = respBundle
            } else {
                bundle = Bundle()
                bundle.putParcelable("msg_body_data", response.body)
            }
        }
        runCatching {
            IpcLogger.debug(getName(), "${request.message.messageType} end")
            request.callback.onResult(ex, bundle)
        }.onFailure {
            IpcLogger.info(getName(), "$it")
        }
    }

    class InterceptorChainLink : Interceptor.Chain {
        private var request: Request? = null
        private var interceptor: Interceptor? = null
        private var next: InterceptorChainLink? = null

        fun setNext(next: InterceptorChainLink?) {
            this.next = next
        }

        fun getNext(): InterceptorChainLink? {
            return next
        }

        fun setInterceptor(interceptor: Interceptor?) {
            this.interceptor = interceptor
        }

        fun setRequest(request: Request?) {
            this.request = request
        }

        override fun getRequest(): Request? {
            return this.request
        }

        /**
         * Called on link n, this sets link n+1's request and runs interceptor n with link n+1 as
         * its chain; the last interceptor must return a Response itself rather than proceed, or it
         * gets the error response below.
         */
        override fun proceed(request: Request?): Response {
            val link = this.next
            if (null != interceptor && null != link) {
                link.request = request
                return interceptor!!.intercept(link)
            }
            return Response(request, ApiException.generateApiException(ApiException.ARGUMENTS_INVALID, "next chain is null"))
        }
    }

}
