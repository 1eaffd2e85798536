package stdlib

import util2.Platforms

internal object SuppressedExceptionsBase {
    // Adds exception to the suppressed exceptions of e unless both are the same object
    @JvmStatic
    public fun addSuppressed(e: Throwable, exception: Throwable) {
        // Identity check, not equals, so distinct but equal throwables are still attached.
        if (e !== exception) {
            Platforms.implementation.addSuppressed(e, exception)
        }
    }
}
