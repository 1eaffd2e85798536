/*
 * Live entry set over a MapBuilder that cannot add. Every read and removal goes straight to the
 * backing map, so changes to the map show at once, and adding entries always throws.
 */
package collections.mapbuilder

import kotlin.collections.builders.MapBuilder

/**
 * 实现sdk24之后的entrysets，并实现修改map也能实时返回新的set
 */
internal class MapBuilderEntrySet<K, V>(
    private val backing: MapBuilder<K, V>
) : MapEntrySetBase<Map.Entry<K, V>, K, V>() {
    override val size: Int get() = backing.size
    override fun add(element: Map.Entry<K, V>): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<Map.Entry<K, V>> = backing.entriesIterator()

    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        // Checked up front so removing from a read-only map fails even when no element matches and
        // the inherited loop would remove nothing.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    /**
     * Reached through the base class's final contains and remove.
     */
    override fun hasEntry(element: Map.Entry<K, V>): Boolean = backing.containsEntry(element)
    override fun removeEntry(element: Map.Entry<K, V>): Boolean = backing.removeEntry(element)
    override fun containsAll(elements: Collection<Map.Entry<K, V>>): Boolean = backing.containsAllEntries(elements)
}
