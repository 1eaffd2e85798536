/*
 * This package's own sequence interface, separate from kotlin.sequences.Sequence. Because it is
 * declared out T, a Sequence<Int> can be used where a Sequence<Number> is expected.
 */
package sequences

interface Sequence<out T> {
    operator fun iterator(): Iterator<T>
}
