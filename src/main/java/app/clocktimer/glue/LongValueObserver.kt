package app.clocktimer.glue

import app.events.LiveEvent

internal class LongValueObserver (
    private val liveData: LiveEvent<CountdownViewModel.StartedEventArgs>
) : (Long?)->Unit{
    override fun invoke(elapsedMillis: Long?) {
        // Null is dropped, so no event is sent without an elapsed value.
        if (elapsedMillis != null) {
            liveData.value = CountdownViewModel.StartedEventArgs(elapsedMillis)
        }
    }
}
