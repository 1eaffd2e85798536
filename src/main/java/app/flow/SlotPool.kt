package app.flow

import kotlin.coroutines.resume

/**
 * Extendable pool of slots.
 *
 * Each slot has only two states: free (available) or non-free.
 * Slots are created lazily when the search first reaches an empty position.
 */
abstract class SlotPool<S : Slot<*>> {
    // All updates are protected by pool's lock
    private var slots: Array<S?>? = null
    /**
     * Number of claimed slots; always kept below the array size once acquire has grown the array.
     */
    private var allocated = 0
    /**
     * Index where the next search starts, just past the most recently claimed slot.
     */
    private var cursor = 0

    /**
     * Acquires a free slot and sets its state to "non-free" so that following
     * attempts do not receive it.
     * This method does not suspend.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun acquire(): S = synchronized(this) {
        val current = slots
        val array = when {
            current == null -> newArray(2).also { slots = it }
            // When every slot is claimed the array doubles (2 becomes 4), keeping claimed slots at
            // their indices, so the search below finds a free one.
            allocated >= current.size -> current.copyOf(2 * current.size).also { slots = it }
            else -> current
        }

        /*
         * Find a first free slot beginning from current cursor position
         * and checking all of the slots. Since allocated < size,
         * eventually we will find a free slot.
         */
        var index = cursor
        var slot: S
        do {
            // Empty positions get a new slot before the claim is tried.
            slot = array[index] ?: createSlot().also { array[index] = it }
            index++
            if (index >= array.size) index = 0
        } while (!(slot as Slot<Any>).tryClaim(this)) // stop once a free slot is claimed
        // The next search starts after this slot, not over slots already claimed.
        cursor = index
        ++allocated
        slot
    }

    /**
     * Release a given slot to the free state.
     * The waiters returned by the slot are resumed after the lock is left.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun release(slot: S) = (synchronized(this) {
        --allocated
        if (allocated == 0) cursor = 0 // start searching from the first slot again
        (slot as Slot<Any>).takeWaiters(this) // take the waiters under lock
    }).forEach {
        // Resumed outside the lock so waiter code never runs holding it; null entries are skipped.
        it?.resume(Unit)
    }

    /** Creates a new slot */
    protected abstract fun createSlot(): S
    /** Allocates new array of nulls of this size */
    protected abstract fun newArray(size: Int): Array<S?>

    // Current slot array, or null before the first slot is acquired
    protected fun getSlots(): Array<S?>? = slots
}
