package autostart

import android.os.Looper

/** Timer state read by [TickHandler], which calls the updater on each tick while running. */
class TickTimer(looper: Looper, updater: () -> Unit) {
    val handler = TickHandler(looper, this, updater)
    /**
     * Must be positive, because TickHandler takes the remainder by this value.
     */
    var intervalMillis: Int = 1000
    var offsetMillis: Long = 0L
    var running: Boolean = false
}
