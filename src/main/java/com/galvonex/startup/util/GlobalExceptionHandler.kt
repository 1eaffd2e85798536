/*
 * Logs every uncaught exception with its thread name, package name and stack trace, then passes it
 * on to the default handler that was set when this object was built.
 */
package com.galvonex.startup.util

import android.content.Context
import log.Logger

/**
 * 全局未捕获异常处理：记录崩溃线程与堆栈，再交给原来的默认处理器。
 */
class GlobalExceptionHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.error("yzj-crash", "uncaught in ${thread.name} (${context.packageName}): ${android.util.Log.getStackTraceString(throwable)}")
        // With no previous handler, nothing more happens after the log line.
        previous?.uncaughtException(thread, throwable)
    }
}
