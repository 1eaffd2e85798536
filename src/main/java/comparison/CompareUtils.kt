/*
 * Compares two nullable values: identical references are equal, and null sorts before any non-null
 * value.
 */
package comparison

object CompareUtils {
    //可空比较类
    fun <T : Comparable<*>> compareNullable(o1: T?, o2: T?): Int {
        if (o1 === o2) return 0
        if (o1 == null) return -1
        if (o2 == null) return 1
        @Suppress("UNCHECKED_CAST")
        return (o1 as Comparable<Any>).compareTo(o2)
    }
}
