package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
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
    // One observer for every idle value: adding the source again with it is a no-op.
    private val dateTimeObserver = Observer(CombinedDateTimeObserver(liveData, viewModel))

    override fun invoke(timer: Timer?) {
        // While a timer is started, its own due date-time is shown and minute updates are detached.
        // Otherwise each new minute drives the value again.
        if (timer != null && timer.isStarted) {
            liveData.removeSource(viewModel.currentMinute)
            liveData.value = timer.dueDateTime
        } else liveData.addSource(
            viewModel.currentMinute,
            dateTimeObserver
        )
    }
}
