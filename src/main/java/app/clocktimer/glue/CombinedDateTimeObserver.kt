package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class CombinedDateTimeObserver(
    val liveData: MediatorLiveData<LocalDateTime>,
    val viewModel: CountdownViewModel
) : (Int?) -> Unit {
    override fun invoke(minute: Int?) {
        val dueFromMinutes = viewModel.dueDateTimeFromMinutes()
        // The minutes-based result wins; the time-of-day result is used only when it is null. The
        // passed minute only triggers this.
        liveData.value = dueFromMinutes ?: viewModel.dueDateTimeFromTimeOfDay()
    }
}
