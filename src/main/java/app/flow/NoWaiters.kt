package app.flow

import kotlin.coroutines.Continuation

/*
 * Shared empty array of waiters.
 */
object NoWaiters {
    /**
     * Shared zero-length array, so an empty result needs no allocation.
     */
    @JvmField
    val EMPTY = arrayOfNulls<Continuation<Unit>>(0)
}
