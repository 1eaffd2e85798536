/*
 * Static factory so Java callers can build a Kotlin Pair of two values.
 */
package stdlib

object PairUtils {
    @JvmStatic
    public fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)
}
