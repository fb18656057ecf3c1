package app.timers

import androidx.lifecycle.LiveData
import androidx.lifecycle.u_2

import app.timers.model.Timer

class TimerStoreImpl : TimerStore {
    private val timersById = mutableMapOf<Long, u_2<Timer>>()
    override fun post(timer: Timer) {
        timersById
            .getOrPut(timer.id) { u_2(0) }
            .apply { j(timer) }
    }

    override fun latest(): Timer? {
        return getDefaultLiveData().d()
    }

    override fun cancel(id: Long) {
        // Unknown ids are ignored.
        timersById[id]
            ?.takeIf { it.d() != null }
            ?.run {
                j(null)
            }
    }

    /**
     * Key 1L is the id the two-argument Timer constructor assigns, so latest reads those timers.
     */
    fun getDefaultLiveData(): LiveData<Timer> {
        return timersById.getOrPut(1L) { u_2(0) }
    }

}
