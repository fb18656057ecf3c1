package app.collections

/** An iterator over an array. */
class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {

    /** The index of the next element to be returned by `next`. */
    var index = 0

    /** Returns `true` if there are more elements, `false` otherwise. */
    override fun hasNext(): Boolean = index < array.size

    /**
     * Returns the next element and throws [NoSuchElementException]
     * when no more elements are there.
     */
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that index stays at array.size and hasNext() keeps returning
            // false.
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
