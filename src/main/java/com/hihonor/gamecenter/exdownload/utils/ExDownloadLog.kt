/*
 * A logging facade over android.util.Log that writes nothing until its enabled flag is true. Each
 * message is tagged with the caller's file and line when a stack frame whose class name contains
 * the tag is found. Otherwise it is prefixed with the tag.
 */
package com.hihonor.gamecenter.exdownload.utils

import android.text.TextUtils
import android.util.Log

object ExDownloadLog {
    /**
     * Starts false; while it is false, every call returns before any message is built.
     */
    private var enabled = false

    fun debug(tag: String, message: String) {
        log(tag, Log.DEBUG, message)
    }

    fun error(tag: String, message: String) {
        log(tag, Log.ERROR, message)
    }

    private fun log(tag: String, level: Int, vararg values: String) {
        if (!enabled) {
            return
        }
        val builder = StringBuilder()
        // Joins the values with ", ". With the single value that debug and error pass, the result
        // is just that value.
        for (i in values.indices) {
            builder.append(values[i])
            if (i == values.size - 1) {
                break
            }
            builder.append(", ")
        }

        var message: String
        val lineInfo: String? = callerLocation(tag)
        // With no caller location, the message becomes "Tag: msg", or just msg when the tag is
        // empty.
        if (TextUtils.isEmpty(lineInfo)) {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(tag)) {
                sb.append(tag)
                if (!TextUtils.isEmpty(builder.toString())) {
                    sb.append(": ").append(builder.toString())
                }
            } else {
                sb.append(builder.toString())
            }
            message = sb.toString()
        } else {
            // With a location, the message is followed by spaces and a suffix such as
            // "(Foo.kt:42)".
            message = "${builder}         " + decorate(lineInfo)
        }

        // Any level other than these five is dropped silently.
        when (level) {
            Log.VERBOSE -> Log.v(tag, message)
            Log.DEBUG -> Log.d(tag, message)
            Log.INFO -> Log.i(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.ERROR -> Log.e(tag, message)
        }
    }

    private fun decorate(line: String?): String? {
        return line
    }

    private fun callerLocation(clsName: String): String? {
        val builder = StringBuilder()
        val caller = findCallerElement(clsName)
        if (caller == null) {
            return null
        }
        // Builds text such as "(RemoteTransferCallBack.kt:29)".
        builder.append("(").append(caller.fileName).append(":").append(caller.lineNumber)
            .append(")")
        return builder.toString()
    }

    /**
     * Returns the first frame, scanning from the top of the stack, whose class name contains the
     * given text as a substring.
     */
    private fun findCallerElement(qualifiedClassName: String): StackTraceElement? {
        val stackTrace = Thread.currentThread().stackTrace
        for (trace in stackTrace) {
            if (trace.className.contains(qualifiedClassName)) return trace
        }
        return null
    }

    fun logError(message: String) {
        error("ExDownload", message)
    }
}
