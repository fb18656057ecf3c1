package app.clocktimer.glue

import app.events.LiveEvent

internal class TriggerTimeObserver (
    private val liveData: LiveEvent<CountdownViewModel.StartedEventArgs>
) : (Long?)->Unit{
    override fun invoke(triggerAtMillis: Long?) {
        // Null is dropped, so no event is sent without a trigger time.
        if (triggerAtMillis != null) {
            liveData.value = CountdownViewModel.StartedEventArgs(triggerAtMillis)
        }
    }
}
