/*
 * Lazily applies transformer to each element of a source sequence, producing a sequence of the
 * results.
 */
package sequences

class TransformingSequence<T, R> constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {


    /**
     * Each call opens a new source iterator and runs transformer once per next, so with a
     * ConsumableSequence as the source, a second iterator call throws.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val sourceIterator = sequence.iterator()

        override fun hasNext(): Boolean = sourceIterator.hasNext()

        override fun next(): R = transformer(sourceIterator.next())
    }
}
