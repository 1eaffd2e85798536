/*
 * Read-only iterator over an array that throws NoSuchElementException past the end and rejects
 * removal.
 */
package kotlin.jvm.internal

private class ArrayIterator<T>(private val array: Array<T>) : MutableIterator<T>, x20.a_2 {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so the iterator stays at the end after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
