package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class DateOfDayObserver(
    private val liveData: MediatorLiveData<LocalDateTime>,
    private val viewModel: CountdownViewModel
) : (LocalTime)->Unit {
    override fun invoke(currentTime: LocalTime) {
        // The time is placed on today's date from the view model clock, so a time already passed
        // today stays today.
        liveData.value = LocalDate.now(viewModel.clock).atTime(currentTime)
    }
}
