/*
 * Walks the outer sequence lazily, turning an element into an inner iterator only when the current
 * one runs dry.
 */
package util.sequence

/**
 * The elements of iterator(transformer(t)) for each element t of sequence, in order.
 */
internal class FlatteningSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {

    override fun iterator(): Iterator<E> = object : Iterator<E> {
        private val outer = sequence.iterator()
        private var inner: Iterator<E> = emptyList<E>().iterator()

        override fun hasNext(): Boolean {
            // Skips empty inner iterators: outer elements giving [1], [] and [2, 3] yield 1, 2, 3.
            while (!inner.hasNext() && outer.hasNext()) {
                inner = iterator(transformer(outer.next()))
            }
            return inner.hasNext()
        }

        override fun next(): E {
            // Calling hasNext here does the advancing, so next works whether or not the caller
            // asked hasNext first.
            if (!hasNext()) throw NoSuchElementException()
            return inner.next()
        }
    }
}
