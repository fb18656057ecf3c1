package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.time.LocalDateTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class DueFromMinutesObserver(
    val liveData: MediatorLiveData<LocalDateTime>,
    val viewModel: CountdownViewModel
) : (Int?) -> Unit {
    override fun invoke(minutes: Int?) {
        // Recomputes from the view model, so the passed minutes only trigger the update.
        liveData.value = viewModel.dueDateTimeFromMinutes()
    }
}
