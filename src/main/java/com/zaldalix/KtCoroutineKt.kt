/*
 * Runs a ThreadCallback on the IO dispatcher in a new coroutine scope that nothing keeps a
 * reference to, and returns without waiting for the callback.
 */
package com.zaldalix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ThreadCallback

fun runInIOThread(onThreadCallback: ThreadCallback) {
    CoroutineScope(Dispatchers.IO).launch {
        onThreadCallback.run()
    }
}
