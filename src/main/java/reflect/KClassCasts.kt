package reflect

import kotlin.SinceKotlin

/**
 * Casts the given [value] to type `T`, or throws [ClassCastException] if the value
 * does not conform to this type.
 */
@SinceKotlin("1.4")
public fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (!isInstance(value)) throw ClassCastException("Value cannot be cast to $simpleName")
    // Relies on the isInstance check above, because the erased cast itself checks nothing.
    @Suppress("UNCHECKED_CAST")
    return value as T
}
