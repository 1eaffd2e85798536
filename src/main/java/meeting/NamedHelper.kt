package meeting

import android.os.Handler
import android.os.HandlerThread

/**
 * Runs a helper's work in order on its own thread, named after the helper.
 */
open class NamedHelper(private val name: String) {

    private val handler: Handler by lazy {
        Handler(HandlerThread(name).apply { start() }.looper)
    }

    /** Runs block on the helper's thread; data is what the work is about. */
    fun <T> post(data: T, block: () -> Unit) {
        handler.post(block)
    }

    /** Runs block with data on the helper's thread. */
    fun <T> execute(data: T, block: (T) -> Unit) {
        handler.post { block(data) }
    }
}
