/*
 * Runs a Runnable inside an Observable source and hands that source, a result consumer and an
 * error handler to RxUtils.subscribeWithError. The source emits true if the runnable finished
 * without an Exception and false otherwise, then completes.
 */
package com.galvonex.utils

import android.util.Log
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

object StartupDoctor {
    private const val TAG = "yzj-base-startupdoctor"

    @JvmStatic
    fun runAsync(tag: String?, runnable: Runnable?) {
        val source = ObservableOnSubscribe<Boolean> { emitter -> runAndEmit(runnable, emitter) }
        val onResult = Consumer<Boolean> { t -> logResult(tag, t) }
        val onError: (Throwable?) -> Unit = { t ->
            t?.let {
                Log.w(TAG, "runAsync TAG=$tag,error =${t.message}")
            }
        }
        RxUtils.subscribeWithError(
            source,
            onResult,
            onError
        )
    }

    private fun runAndEmit(runnable: Runnable?, emitter: ObservableEmitter<Boolean>) {
        // A null runnable counts as success. An Exception is logged here and becomes false, so it
        // does not reach the error handler.
        val success = try {
            runnable?.run()
            true
        } catch (e: Exception) {
            Log.w(TAG, "runAsync runnable threw", e)
            false
        }
        emitter.onNext(success)
        emitter.onComplete()
    }

    // No-op.
    @JvmStatic
    fun debugLog(msg: String) {
    }

    /**
     * Only true is logged, because a false result was already logged with its exception in
     * runAndEmit.
     */
    private fun logResult(tag: String?, t: Boolean) {
        if (t) {
            Log.w(TAG, "runAsync TAG=$tag,success=$t")
        }
    }
}
