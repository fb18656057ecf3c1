/*
 * Each message calls the updater only while the timer is running, then reposts itself so that
 * ticks fall on whole interval boundaries of elapsed time plus the offset. Clearing running ends
 * the loop.
 */
package autostart

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

class TickHandler(
    looper: Looper,
    val timer: TickTimer,
    val updater: () -> Unit
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (timer.running) {
            updater()
            // Schedule the next tick on the next interval boundary.
            val elapsed =
                SystemClock.elapsedRealtime() + timer.offsetMillis
            val interval = timer.intervalMillis.toLong()
            // With an interval of 1000 and a shifted elapsed time of 12345, the remainder is 345,
            // so the next tick is sent 655 ms later.
            val remainder = elapsed % interval
            val timeOfNextTick = SystemClock.uptimeMillis() +
                    (interval - remainder)
            timer.handler.sendEmptyMessageAtTime(0, timeOfNextTick)
        }
    }
}
