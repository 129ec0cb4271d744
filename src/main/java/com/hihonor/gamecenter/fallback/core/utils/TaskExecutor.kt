/*
 * Holds shared thread pools and a main-thread Handler. executeCached and submit use a cached pool,
 * executeFixed uses a pool of four threads, and runOnMain and postDelayed target the main looper.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object TaskExecutor {
    private var cachedExecutor: ExecutorService? = Executors.newCachedThreadPool()
    private var fixedExecutor: ExecutorService? = Executors.newFixedThreadPool(4)
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())


    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        // On the main thread, the runnable runs synchronously at once instead of being queued.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            mainHandler?.post(runnable)
        }
    }

    fun executeCached(runnable: Runnable) {
        cachedExecutor?.execute(runnable)
    }

    fun executeFixed(runnable: Runnable) {
        fixedExecutor?.execute(runnable)
    }

    fun <T> submit(callable: Callable<T>): Future<T> =
        cachedExecutor?.submit(callable) as Future<T>

    fun postDelayed(runnable: Runnable, delay: Long): Boolean {
        // Returns false when the handler is null or the post is rejected.
        return mainHandler?.postDelayed(runnable, delay) ?: false
    }
}
