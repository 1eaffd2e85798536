/*
 * Entry-set base that routes contains and remove to hasEntry and removeEntry; both are final, so
 * subclasses implement only those two.
 */
package collections.mapbuilder

/**
 * entrySet默认实现。
 */
internal abstract class MapEntrySetBase<E, K, V> : AbstractMutableSet<E>() where E : Map.Entry<K, V> {

    abstract fun hasEntry(element: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(element: Map.Entry<K, V>): Boolean

    final override fun contains(element: E): Boolean = hasEntry(element)

    final override fun remove(element: E): Boolean = removeEntry(element)
}
