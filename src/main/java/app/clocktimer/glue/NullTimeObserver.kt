package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.time.LocalTime

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class NullTimeObserver(
    val liveData: MediatorLiveData<Boolean>,
    val viewModel: CountdownViewModel
) : (LocalTime?) -> Unit {
    override fun invoke(dueTime: LocalTime?) {
        // True when either a due time or a minute count is set; minutes are read from the view
        // model.
        liveData.value = dueTime != null || viewModel.mutableMinutes.value != null
    }
}
