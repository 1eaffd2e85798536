/*
 * Computes hi·2^27 + lo and divides it by 2^53, so hi = 1, lo = 0 gives 2^-26.
 */
package util.random

object RandomDoubleMath {
    @JvmStatic
    fun doubleFromParts(hi: Int, lo: Int) =
            ((hi.toLong() shl 27) + lo.toLong()) / (1L shl 53).toDouble()
}
