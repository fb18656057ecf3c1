/*
 * Removes by logical position, and reports size, by working on the head, count and backing array
 * of the RingBufferDeque this list must be. Removals at either end go to removeLast or
 * removeFirst. For an inner index, the elements before the gap move up one slot when the index is
 * in the lower half of the count; otherwise the elements after it move down one slot.
 */
package app.collections

import java.util.AbstractList

/**
 * Base list of a ring buffer; removal and size work on the state of [RingBufferDeque].
 */
abstract class RingBufferList<E>: AbstractList<E>() {

    final override fun removeAt(index: Int): E {
        @Suppress("UNCHECKED_CAST")
        val deque = this as RingBufferDeque<E>
        val count = deque.elementCount
        if (index < 0 || index >= count)
            throw IndexOutOfBoundsException("index: $index, size: $count")

        val removed: Any?
        if (index == deque.lastIndex) {
            removed = deque.removeLast()
        } else if (index == 0) {
            removed = deque.removeFirst()
        } else {
            // Example: 8 slots, head 6, 5 elements in slots 6,7,0,1,2; index 1 maps to slot 7 and
            // is below 5 shr 1 = 2, so slot 6 moves to slot 7, slot 6 is cleared and head becomes
            // 7.
            val i: Int = deque.wrapIndex(deque.head + index)
            removed = deque.elements[i]
            if (index < (deque.elementCount shr 1)) {
                // Shift the front part one slot towards the gap
                if (i >= deque.head) {
                    deque.elements.copyInto(deque.elements, deque.head + 1, deque.head, i)
                } else {
                    deque.elements.copyInto(deque.elements, 1, 0, i)
                    deque.elements[0] = deque.elements[deque.elements.size - 1]
                    deque.elements.copyInto(deque.elements, deque.head + 1, deque.head, deque.elements.size - 1)
                }
                deque.elements[deque.head] = null
                deque.head = deque.incrementIndex(deque.head)
            } else {
                // Shift the back part one slot towards the gap
                val j: Int = deque.wrapIndex(deque.head + deque.lastIndex)
                // j is the slot of the last element; in the example above, index 2 maps to slot 0
                // with j = 2, so slots 1 and 2 move down one slot and slot 2 is cleared.
                if (i <= j) {
                    deque.elements.copyInto(deque.elements, i, i + 1, j + 1)
                } else {
                    deque.elements.copyInto(deque.elements, i, i + 1, deque.elements.size)
                    deque.elements[deque.elements.size - 1] = deque.elements[0]
                    deque.elements.copyInto(deque.elements, 0, 1, j + 1)
                }
                deque.elements[j] = null
            }
            deque.elementCount--
        }
        @Suppress("UNCHECKED_CAST")
        return removed as E
    }

    final override val size: Int
        get() = (this as RingBufferDeque<*>).elementCount
}
