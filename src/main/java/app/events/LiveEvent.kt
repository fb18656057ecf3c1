package app.events

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A [MediatorLiveData] whose values are events: each non-null value set is delivered once to each
 * observer registered when it is set. Null clears a pending event and is never delivered.
 */
class LiveEvent<T> : MediatorLiveData<T>() {
    private val wrappers = mutableSetOf<EventObserver<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = EventObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = EventObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val removed = wrappers.filter { it === observer || it.observer === observer }
        wrappers.removeAll(removed.toSet())
        removed.forEach { super.removeObserver(it) }
    }

    override fun setValue(value: T?) {
        wrappers.forEach { it.pending = value != null }
        super.setValue(value)
    }

    /** Sets [value] as the next event; from another thread it is posted to the main thread. */
    fun publish(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    private class EventObserver<T>(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
