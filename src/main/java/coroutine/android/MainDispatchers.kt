/*
 * Builds the main-thread coroutine dispatcher on a Handler for the main looper. It prefers an
 * asynchronous Handler, whose messages are not held back by sync barriers, and creates it through
 * reflection.
 */
@file:JvmName("MainDispatchers")

package coroutine.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerContext

@Volatile
private var choreographer: Choreographer? = null

@JvmField
val mainDispatcher: HandlerDispatcher? = try {
    val mainLooper = Looper.getMainLooper()
    HandlerContext(createHandler(mainLooper, true))
} catch (e: Throwable) {
    null
}

@VisibleForTesting
fun createHandler(looper: Looper, async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // Before API 28 this uses the hidden (Looper, Callback, boolean) constructor, with a
            // null callback and async set to true.
            val constructor: Constructor<Handler>
            try {
                constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, android.os.Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            } catch (e: NoSuchMethodException) {
                // Async constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
    } else Handler(looper)
}
