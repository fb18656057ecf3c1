/*
 * Posts remaining milliseconds only during the final minute; null or non-positive remaining time
 * posts 0.
 */
package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.util.DurationUtils
import java.time.Duration

internal class RemainingMillisObserver (
    private val liveData: MediatorLiveData<Int>
) : (Duration?)->Unit {
    override fun invoke(remaining: Duration?) {
        val duration = remaining ?: Duration.ZERO
        if (!DurationUtils.isPositive(duration)) {
            liveData.value = 0
        } else if (duration.seconds < 60) {
            liveData.value = duration.toMillis().toInt()
        }
    }
}
