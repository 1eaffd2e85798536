/*
 * Receiver for suspending sequence builders. @RestrictsSuspension allows only this class's suspend
 * members inside such blocks, and yieldAllSequence simply passes the sequence's iterator on to
 * yieldAllIterator.
 */
package sequences

import kotlin.coroutines.RestrictsSuspension

@SinceKotlin("1.3")
@RestrictsSuspension
abstract class SequenceBuilder<in T> {

    abstract suspend fun yieldValue(value: T)

    suspend fun yieldAllSequence(sequence: Sequence<T>) {
        yieldAllIterator(sequence.iterator())
    }

    abstract suspend fun yieldAllIterator(iterator: Iterator<T>)
}
