/*
 * Walks a SparseArrayCompat's values in position order using valueAt, not keys, advancing one slot
 * per next call.
 */
package app.collections

import androidx.collection.SparseArrayCompat

@PublishedApi
internal class ListIndexIterator<T>(private val list: SparseArrayCompat<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < list.size()
    override fun next(): T {
        return list.valueAt(index++)
    }
}
