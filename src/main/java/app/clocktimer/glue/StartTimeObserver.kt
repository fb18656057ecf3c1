package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.timers.model.Timer
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class StartTimeObserver(
    val liveData: MediatorLiveData<LocalDateTime>,
    val viewModel: CountdownViewModel
) : (Timer?) -> Unit {
    // One observer for every idle value: adding the source again with it is a no-op.
    private val dateOfDayObserver = Observer(DateOfDayObserver(liveData, viewModel))

    override fun invoke(timer: Timer?) {
        // While a timer is started, its start time is shown and the time-of-day source is
        // detached. Otherwise today's date at the current time drives it.
        if (timer != null && timer.isStarted) {
            liveData.removeSource(viewModel.currentTime)
            liveData.value = timer.startDateTime
        } else liveData.addSource(
            viewModel.currentTime,
            dateOfDayObserver
        )
    }
}
