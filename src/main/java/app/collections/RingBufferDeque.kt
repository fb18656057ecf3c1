/*
 * Double-ended removal over a fixed circular array. get maps a list index to a slot by adding head
 * and wrapping once, removeFirst clears the head slot and advances head, and removeLast only
 * clears the tail slot and shrinks the count. No method here grows the array.
 */
package app.collections

/**
 * Ring buffer of [elements]: the list starts at slot [head] and runs [elementCount] slots, wrapping
 * past the end of the array.
 */
class RingBufferDeque<E>(initial: Collection<E>) : RingBufferList<E>() {
    /**
     * At least one slot, so an empty initial collection still gives the index helpers a nonzero
     * size.
     */
    internal var elements: Array<Any?> = initial.toTypedArray<Any?>().copyOf(maxOf(initial.size, 1))
    internal var head = 0
    internal var elementCount = initial.size

    /**
     * One subtraction suffices because head and the offset are each below the size: with size 4,
     * head 3 and index 2, slot 5 wraps to 1.
     */
    internal fun wrapIndex(index: Int): Int = if (index >= elements.size) index - elements.size else index

    internal fun incrementIndex(index: Int): Int = if (index == elements.size - 1) 0 else index + 1

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): E {
        if (index < 0 || index >= elementCount) throw IndexOutOfBoundsException("index: $index, size: $elementCount")
        return elements[wrapIndex(head + index)] as E
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirst(): E {
        if (elementCount == 0) throw NoSuchElementException("RingBufferDeque is empty.")
        val element = elements[head]
        elements[head] = null
        head = incrementIndex(head)
        elementCount--
        return element as E
    }

    @Suppress("UNCHECKED_CAST")
    fun removeLast(): E {
        if (elementCount == 0) throw NoSuchElementException("RingBufferDeque is empty.")
        val i = wrapIndex(head + elementCount - 1)
        val element = elements[i]
        elements[i] = null
        elementCount--
        return element as E
    }
}
