package util2

/**
 * The platform's implementation of the calls that differ between platforms (adding suppressed
 * exceptions, a new Random).
 */
object Platforms {
    @JvmField
    val implementation: ThrowableSuppressor = ThrowableSuppressor()
}
