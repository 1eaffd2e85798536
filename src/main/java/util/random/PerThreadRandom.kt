/*
 * Gives each thread its own java.util.Random, created through ThreadLocal.initialValue the first
 * time that thread uses it.
 */
package util.random

class PerThreadRandom : DelegatingRandom() {
    private val storage: RandomStorage = RandomStorage()

    override val delegate get() = storage.get()!!

    class RandomStorage internal constructor() : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
}
