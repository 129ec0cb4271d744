/*
 * Shares one cached thread pool for background work and one main-looper Handler for posting work
 * to the UI thread. Both fields are set only at initialization, and each method checks them for
 * null before use. The UI methods return false or do nothing when the handler is missing.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object MultipleExecutor {
    private const val TAG = "MultipleExecutor"
    private var mMainHandler: Handler? = Handler(Looper.getMainLooper())
    private var mExecutorService: ExecutorService? = Executors.newCachedThreadPool()

    /**
     * After shutdown the pool rejects new work, so this call and executeTask throw
     * RejectedExecutionException.
     */
    fun <T> submitTask(callable: Callable<T>): Future<T> {
        return mExecutorService?.submit(callable) as Future<T>
    }

    fun executeTask(runnable: Runnable) {
        if (mExecutorService != null) {
            mExecutorService!!.execute(runnable)
        }
    }

    @JvmStatic
    fun runOnUiThread(r: Runnable) {
        // Runs the task at once when the caller is already on the main thread, and otherwise
        // queues it on the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            if (mMainHandler != null) {
                mMainHandler!!.post(r)
            }
        }
    }

    fun runOnUiPostDelayed(r: Runnable, delayMillis: Long): Boolean {
        return if (mMainHandler != null) {
            mMainHandler!!.postDelayed(r, delayMillis)
        } else false
    }

    /**
     * The time is on the SystemClock.uptimeMillis base that Handler.postAtTime uses, not
     * wall-clock time.
     */
    fun runOnUiPostAtTime(r: Runnable, uptimeMillis: Long): Boolean {
        return if (mMainHandler != null) {
            mMainHandler!!.postAtTime(r, uptimeMillis)
        } else false
    }

    fun removeUiCallbacks(r: Runnable) {
        if (mMainHandler != null) {
            mMainHandler!!.removeCallbacks(r)
        }
    }

    /**
     * Already queued tasks still finish, but nothing in this object recreates the pool afterwards.
     */
    fun shutdown() {
        if (mExecutorService != null) {
            mExecutorService!!.shutdown()
        }
    }
}
