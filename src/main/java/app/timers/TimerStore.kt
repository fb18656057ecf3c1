/*
 * Contract for storing timers by id and observing one default timer through LiveData.
 */
package app.timers

import androidx.lifecycle.LiveData
import app.timers.model.Timer

interface TimerStore {
    fun post(timer: Timer)
    fun latest(): Timer?
    fun cancel(id: Long)
    val defaultLiveData: LiveData<Timer?>
}
