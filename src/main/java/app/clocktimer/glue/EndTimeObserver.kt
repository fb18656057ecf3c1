package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class EndTimeObserver(
    val liveData: MediatorLiveData<LocalDateTime>,
    val viewModel: CountdownViewModel
) : (LocalTime?) -> Unit {
    override fun invoke(dueTime: LocalTime?) {
        // The passed due time is ignored; the value is always recomputed from the view model.
        liveData.value = viewModel.dueDateTimeFromTimeOfDay()
    }
}
