package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.timers.model.Timer
import java.time.Duration
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class ElapsedDurationObserver(
    val liveData: MediatorLiveData<Duration>,
    val viewModel: CountdownViewModel
) : (Timer?) -> Unit {
    override fun invoke(timer: Timer?) {
        val startTime: LocalDateTime? = timer?.startDateTime
        val now = LocalDateTime.now(viewModel.clock)
        // Null without a timer or start time. A start later than the clock gives a negative
        // duration, which is not clamped.
        val elapsedDuration: Duration? = startTime?.let { Duration.between(startTime, now) }
        liveData.value = elapsedDuration
    }
}
