/*
 * Live value view of a MapBuilder that sends reads, iteration and removals to the backing map;
 * adding always throws.
 */
package collections.mapbuilder

import kotlin.collections.builders.MapBuilder

/**
 * 实现CollectionsBuilder版的values
 */
internal class MapBuilderValues<V>(
    private val backing: MapBuilder<*, V>
) : AbstractMutableCollection<V>() {
    override val size: Int get() = backing.size
    override fun add(element: V): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()
    /**
     * Clearing the view empties the whole backing map.
     */
    override fun clear() = backing.clear()

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = backing.valuesIterator()

    /**
     * Removing a value removes its entry from the backing map.
     */
    override fun remove(element: V): Boolean = backing.removeValue(element)

    override fun removeAll(elements: Collection<V>): Boolean {
        // Checked first so a read-only map fails even when no value matches and nothing would be
        // removed.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
