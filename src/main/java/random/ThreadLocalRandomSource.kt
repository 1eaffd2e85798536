/*
 * Routes random calls to the calling thread's ThreadLocalRandom, so one instance can be shared
 * across threads.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.DelegatingRandom

class ThreadLocalRandomSource : DelegatingRandom() {

    /**
     * Fetched on every call and never cached, because each thread must use its own generator.
     */
    override fun delegate(): Random = ThreadLocalRandom.current()

    override fun nextInt(origin: Int, bound: Int): Int = 
        ThreadLocalRandom.current().nextInt(origin, bound)

    override fun nextLong(bound: Long): Long = 
        ThreadLocalRandom.current().nextLong(bound)

    override fun nextLong(origin: Long, bound: Long): Long = 
        ThreadLocalRandom.current().nextLong(origin, bound)

    override fun nextDouble(bound: Double): Double = 
        ThreadLocalRandom.current().nextDouble(bound)
}
