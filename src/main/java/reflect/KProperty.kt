package reflect

/**
 * Represents a property.
 */
interface KProperty<out V> : KCallable<V> {
    /**
     * Returns `true` if this is a `const` property.
     */
    val isConst: Boolean

    /**
     * Returns `true` if this is a `lateinit` property.
     */
    val isLateinit: Boolean

    /**
     * Represents an accessor of a property.
     */
    interface PropertyAccessor<out V> : KFunction<V>
}
