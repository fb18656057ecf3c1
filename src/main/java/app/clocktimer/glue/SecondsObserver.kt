/*
 * Posts whole remaining seconds, truncated by Duration.seconds, or 0 for null or non-positive
 * durations; for example, 5.9 s posts 5.
 */
package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.util.DurationUtils
import java.time.Duration

internal class SecondsObserver (
    private val liveData: MediatorLiveData<Int>
) : (Duration?)-> Unit{
    override fun invoke(duration: Duration?) {
        if (duration == null || !DurationUtils.isPositive(duration)) {
            liveData.value = 0
        } else liveData.value = duration.seconds.toInt()
    }
}
