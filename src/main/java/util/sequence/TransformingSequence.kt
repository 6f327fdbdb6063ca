/*
 * A lazy sequence that applies transformer to each source element as it is iterated. Each
 * iterator() call starts a fresh source iterator. flatMap hands the source and transformer to
 * FlatteningSequence instead of wrapping this sequence.
 */
package util.sequence

internal class TransformingSequence<T, R> (private val sequence:Sequence<T>, private val transformer:(T) -> R) : Sequence<R> {

    override fun iterator():Iterator<R> {
        return object : Iterator<R> {
            private val iterator = sequence.iterator()

            override fun next():R {
                return transformer.invoke(iterator.next())
            }
            override fun hasNext():Boolean {
                return iterator.hasNext()
            }
        }
    }

    public fun <E> flatMap(iterator:(R) -> Iterator<E>):Sequence<E>{
        return FlatteningSequence(sequence,transformer,iterator)
    }

}
