package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData

/**
 * Helper class to observe changes within [viewModel]. On every change, derived data in [liveData] will be changed
 * appropriately.
 */
internal class NullIntegerObserver(
    val liveData: MediatorLiveData<Boolean>,
    val viewModel: CountdownViewModel
) : (Int?) -> Unit {
    override fun invoke(minutes: Int?) {
        // True while minutes or a due time is set; the due time is read from the view model.
        liveData.value = minutes != null || viewModel.mutableDueTime.value != null
    }
}
