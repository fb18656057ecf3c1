package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.timers.model.Timer
import app.util.DurationUtils
import java.time.Duration
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class DurationObserver(
    val liveData: MediatorLiveData<Duration>,
    val viewModel: CountdownViewModel
) : (Timer?) -> Unit {
    override fun invoke(timer: Timer?) {
        val dueTime: LocalDateTime? = timer?.dueDateTime
        // The clock is sampled only when the timer changes, so the value does not tick by itself.
        val now = LocalDateTime.now(viewModel.clock)
        // Null without a timer, or when the due time is not ahead of now, so observers never see
        // zero or negative.
        val remainingDuration: Duration? =
            dueTime?.let { Duration.between(now, dueTime) }?.takeIf { DurationUtils.isPositive(it) }
        liveData.value = remainingDuration
    }
}
