/*
 * Keeps one MutableLiveData per timer id in a plain map; post creates or updates the entry, cancel
 * clears it to null, and latest reads id 1.
 */
package app.timers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.timers.model.Timer

class TimerStoreImpl : TimerStore {
    private val timersById = mutableMapOf<Long, MutableLiveData<Timer?>>()
    override fun post(timer: Timer) {
        // setValue in LiveData must be called on the main thread.
        timersById
            .getOrPut(timer.id) { MutableLiveData<Timer?>() }
            .apply { setValue(timer) }
    }

    override fun latest(): Timer? {
        return defaultLiveData.getValue()
    }

    override fun cancel(id: Long) {
        // Does nothing for an unknown id or a timer already cleared.
        timersById[id]
            ?.takeIf { it.getValue() != null }
            ?.run {
                setValue(null)
            }
    }

    /**
     * Creates the id 1 entry on first access, holding null.
     */
    override val defaultLiveData: LiveData<Timer?> get() {
        return timersById.getOrPut(1L) { MutableLiveData<Timer?>(null) }
    }

}
