/*
 * Wraps a Sequence so it can be iterated only once. The AtomicReference hands the source to the
 * first iterator call, and every later call throws IllegalStateException, even when the calls race
 * across threads.
 */
package sequences

import java.util.concurrent.atomic.AtomicReference

class ConsumableSequence<T>(sequence: Sequence<T>) : Sequence<T> {

    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        return sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
    }
}
