/*
 * Adapts a subclass-supplied java.util.Random to Kotlin's Random by forwarding each call to
 * delegate. delegate is read again on every call, so a subclass may return a different generator
 * each time. nextBits passes one delegate nextInt and bitCount to RandomBits.takeUpperBits.
 */
package util.random

import kotlin.random.Random

abstract class DelegatingRandom: Random() {
    abstract val delegate: java.util.Random

    override fun nextInt(): Int = delegate.nextInt()

    override fun nextInt(until: Int): Int = delegate.nextInt(until)

    override fun nextBits(bitCount: Int) = RandomBits.takeUpperBits(delegate.nextInt(), bitCount)

    override fun nextBoolean() = delegate.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray {
        // Fills the caller's array in place and returns that same array.
        delegate.nextBytes(array)
        return array
    }

    override fun nextDouble() = delegate.nextDouble()

    override fun nextFloat() = delegate.nextFloat()

    override fun nextLong() = delegate.nextLong()
}
