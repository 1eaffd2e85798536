package app.flow

import kotlin.coroutines.Continuation

/**
 * Slot of a [SlotPool]; it is either free or claimed.
 */
abstract class Slot<F> {
    /**
     * Tries to claim this slot returning `true` on success and `false` if
     * this slot is currently being used.
     */
    abstract fun tryClaim(flow: F): Boolean

    /**
     * Grabs the slot back to the free state and returns its waiters.
     */
    abstract fun takeWaiters(flow: F): Array<Continuation<Unit>?>
}
