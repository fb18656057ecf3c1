package app.timers

import app.timers.model.Timer

/**
 * Keeps timers by id; latest may return null.
 */
interface TimerStore {
    fun post(timer: Timer)
    fun latest(): Timer?
    fun cancel(id: Long)
}
