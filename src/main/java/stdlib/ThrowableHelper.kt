/*
 * Top-level wrapper over SuppressedExceptionsBase.addSuppressed, which skips the call when both
 * throwables are the same object.
 */
package stdlib

public fun addSuppressed(e: Throwable, exception: Throwable) {
    SuppressedExceptionsBase.addSuppressed(e, exception)
}
