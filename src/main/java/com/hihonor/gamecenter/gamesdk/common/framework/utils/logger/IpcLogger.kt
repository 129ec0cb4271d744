package com.hihonor.gamecenter.gamesdk.common.framework.utils.logger

import android.util.Log
import com.hihonor.gamecenter.gamesdk.common.framework.utils.SdkConfig

/**
 * Lightweight logger used by SDK IPC internals.
 *
 * All records share the common tag prefix [TAG_PREFIX] (`GCIPC_`). Each level has its own switch.
 */
object IpcLogger {
    /**
     * Every tag gets this prefix, so all records from this logger can be filtered together.
     */
    private const val TAG_PREFIX = "GCIPC_"

    // Per-level independent switches.
    private val verboseEnabled = true
    private val debugEnabled = true
    private val infoEnabled = true
    private val warnEnabled = true
    private val errorEnabled = true

    private var debugFlag: Boolean = true

    fun debug(tag: String, msg: String?) {
        // Debug output needs debugFlag, debugEnabled and a test environment; info skips the
        // environment check.
        if (debugFlag && debugEnabled && SdkConfig.INSTANCE.isTestEnvironment) {
            // A null msg throws NullPointerException once the checks pass.
            Log.d("$TAG_PREFIX$tag", msg!!)
        }
    }

    fun error(tag: String, msg: String?) {
        if (errorEnabled) {
            Log.e("$TAG_PREFIX$tag", msg!!)
        }
    }

    fun info(tag: String, msg: String?) {
        if (debugFlag && infoEnabled) {
            Log.i("$TAG_PREFIX$tag", msg!!)
        }
    }

    fun logCaller(message: String) {
        if (errorEnabled) {
            // Logs at error level and is gated by the error switch.
            logChunked(callerTag(), message, null)
        }
    }


    /**
     * Splits [msg] into chunks of at most 4000 characters and emits each chunk
     * with the [TAG_PREFIX]-prefixed [tag] and [throwable].
     */
    fun logChunked(tag: String, msg: String, throwable: Throwable?) {
        // A 9000-character message is logged as 4000, 4000 and 1000 characters, and the throwable
        // is attached to every chunk.
        val chunkSize = 4000
        if (msg.length <= chunkSize) {
            Log.e(TAG_PREFIX + tag, msg, throwable)
            return
        }
        var start = 0
        while (start < msg.length) {
            val end = start + chunkSize
            if (end < msg.length) {
                Log.e(TAG_PREFIX + tag, msg.substring(start, end), throwable)
                start = end
            } else {
                Log.e(TAG_PREFIX + tag, msg.substring(start), throwable)
                break
            }
        }
    }

    private fun callerTag(): String {
        var name = ""
        val elements: Array<StackTraceElement> = Throwable().fillInStackTrace().stackTrace
        val last: Int = elements.size
        // Starts at index 2, past the frames of callerTag and logCaller.
        var i = 2
        while (i < last) {
            if (elements[i].javaClass != IpcLogger::class.java) {
                break
            }
            i++
        }
        if (i < last) {
            val className = elements[i].className
            // Drops everything up to the first dot, so "a.b.Foo" becomes "b.Foo".
            name = className.substring(className.indexOf('.') + 1)
        }
        // logChunked adds the prefix.
        return name
    }
}
