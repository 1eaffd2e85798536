@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stdlib

import kotlin.Result

@SinceKotlin("1.3")
object ResultUtils {
    @JvmStatic
    public fun createFailure(exception: Throwable): Any = Result.Failure(exception)

    /**
     * Throws the exception held by a failure value.
     */
    @JvmStatic
    public fun throwOnFailure(value: Any?) {
        // Anything other than Result.Failure, including null, returns normally without throwing.
        if (value is Result.Failure) throw value.exception
    }
}
