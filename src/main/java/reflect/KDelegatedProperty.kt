package reflect

import kotlin.SinceKotlin

/**
 * Represents a property whose value can be obtained without arguments.
 */
interface KDelegatedProperty<out V> : KProperty<V>, Function0<V> {
    /**
     * Represents the object the property is delegated to.
     */
    @SinceKotlin("1.1")
    val delegate: Any?

    /**
     * Represents the getter of a delegated property.
     */
    val getter: DelegatedPropertyGetter<V>

    /**
     * Represents the getter of a delegated property.
     */
    interface DelegatedPropertyGetter<out V> : KProperty.PropertyAccessor<V>, Function0<V>
}
