/*
 * Live key view of a MapBuilder: size, lookups, iteration and removals go to the backing map, and
 * adding keys always throws.
 */
package collections.mapbuilder

import kotlin.collections.builders.MapBuilder

/**
 * 实现CollectionsBuilder版的keySet
 */
internal class MapBuilderKeySet<K>(
    private val backing: MapBuilder<K, *>
) : AbstractMutableSet<K>() {
    override val size: Int get() = backing.size
    override fun add(element: K): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<K>): Boolean = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    override fun contains(element: K): Boolean = backing.containsKey(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<K> = backing.keysIterator()

    /**
     * removeKey gives a non-negative result when the key was present and removed, so a negative
     * one means false.
     */
    override fun remove(element: K): Boolean = backing.removeKey(element) >= 0

    override fun removeAll(elements: Collection<K>): Boolean {
        // Checked first so a read-only map fails even when nothing matches.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<K>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
