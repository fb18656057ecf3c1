package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import app.timers.model.Timer
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class TimerStateObserver(
    val liveData: MediatorLiveData<LocalDateTime>,
    val viewModel: CountdownViewModel
) : (Timer?) -> Unit {
    override fun invoke(timer: Timer?) {
        // While a timer is started, its own due date-time is shown and label updates are detached.
        // Otherwise the label drives the value again.
        if (timer != null && timer.isStarted) {
            liveData.removeSource(viewModel.dueTimeLabel)
            liveData.value = timer.dueDateTime
        } else liveData.addSource(
            viewModel.dueTimeLabel,
            CombinedDateTimeObserver(liveData, viewModel)
        )
    }
}
