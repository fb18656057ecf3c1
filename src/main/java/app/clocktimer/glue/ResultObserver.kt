/*
 * Forwards each started-event argument, including null, unchanged into the one-shot live event.
 */
package app.clocktimer.glue

import app.events.LiveEvent

internal class ResultObserver (
    private val liveData: LiveEvent<CountdownViewModel.StartedEventArgs>
) : (CountdownViewModel.StartedEventArgs?)->Unit{
    override fun invoke(e: CountdownViewModel.StartedEventArgs?) {
        liveData.value = e
    }
}
