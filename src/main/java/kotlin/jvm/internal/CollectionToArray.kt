/*
 * Copies a collection into an array by walking its iterator rather than trusting size, so a
 * collection that grows or shrinks during the copy still yields exactly the elements seen. The
 * second form reuses the caller's array when it is big enough and otherwise makes a new one of the
 * same component type.
 */
package kotlin.jvm.internal

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

internal fun toArray(collection: Collection<*>): Array<*> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if collection has changed
            if (!it.hasNext()) return result
            // some sane upper-bound of the growth
            val e = (i * 3 + 1) ushr 1
            val newSize = if (e > i) e else
                if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) return result.copyOf(i)
    }
}

internal fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection returns the caller's array with its first slot nulled to mark the
        // end.
        if (array.size > 0) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if collection has changed
            if (!it.hasNext()) return result
            // some sane upper-bound of the growth
            val e = (i * 3 + 1) ushr 1
            val newSize = if (e > i) e else
                if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                array[i] = null // null-terminate
                return array
            } else {
                return result.copyOf(i)
            }
        }
    }
}
