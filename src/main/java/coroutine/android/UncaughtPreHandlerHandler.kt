/*
 * Handles coroutine exceptions by looking up Thread's pre-handler getter by reflection once,
 * caching the result, and passing each exception to the returned handler for the current thread.
 */
package coroutine.android

import android.os.Build
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier

// Forwards coroutine exceptions to the platform's uncaught exception pre-handler on API 26 and 27
internal class UncaughtPreHandlerHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    /**
     * Holds this as a not-yet-looked-up marker. After the first lookup it holds the Method or
     * null, so a failed lookup is never retried.
     */
    @Volatile
    private var _preHandler: Any? = this

    private fun findPreHandlerMethod(): Method? {
        val preHandler = _preHandler
        if (preHandler != this) return preHandler as Method?

        var method: Method?
        try {
            method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            // The getter is invoked with a null receiver, so a method that is not both public and
            // static is treated as absent.
            if (!Modifier.isPublic(method.modifiers) || !Modifier.isStatic(method.modifiers)) {
                method = null
            }
        } catch (t: Throwable) {
            method = null
        }
        _preHandler = method
        return method
    }


    override fun handleException(context: CoroutineContext, t: Throwable) {
        if (Build.VERSION.SDK_INT !in 26..27) return
        // If the getter returns null or something that is not an UncaughtExceptionHandler, the
        // exception is dropped without being reported.
        findPreHandlerMethod()?.invoke(null)
            ?.let { it as? Thread.UncaughtExceptionHandler }
            ?.uncaughtException(Thread.currentThread(), t)
    }
}
