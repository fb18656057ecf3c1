/*
 * Stores elements in a power-of-two array indexed by long head and tail counters.
 */
package app.state

import kotlinx.coroutines.channels.BufferOverflow

class RingBuffer<T>(
    val capacity: Int,
    bufferSize: Int,
    overflowPolicy: BufferOverflow,
) {

    var buffer: Array<Any?>? = null
    var head = 0L
    var tail = 0L
    var generation = 0

    /**
     * The lower of the two counters is taken as the first live element.
     */
    fun startIndex(): Long = minOf(tail, head)

    /**
     * Allocates the new array, makes it the current buffer, and copies the old elements so each
     * keeps its counter position modulo the new size.
     */
    fun expandBuffer(
        oldSize: Int,
        newCapacity: Int,
        oldBuffer: Array<Any?>?
    ): Array<Any?> {
        // Throws IllegalStateException when the new capacity is zero or negative.
        check(newCapacity > 0) { "Buffer size overflow" }
        val newBuffer = arrayOfNulls<Any>(newCapacity)
        buffer = newBuffer

        // With no old buffer the new array stays empty.
        if (oldBuffer == null) return newBuffer
        val start = startIndex()
        for (elementIndex in (0 until oldSize)) {
            // Capacities are powers of two, so masking wraps the index
            val index = (start + elementIndex).toInt()
            // Example: old size 4, new 8, start 6: index 6 reads old[2] into new[6], index 8 reads
            // old[0] into new[0].
            newBuffer[index and (newCapacity - 1)] = oldBuffer[(oldBuffer.size - 1) and index]
        }
        return newBuffer
    }
}
