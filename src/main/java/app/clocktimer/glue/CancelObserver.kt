/*
 * Turns a true cancel flag into a one-shot Unit event; false posts nothing.
 */
package app.clocktimer.glue

import app.events.LiveEvent

internal class CancelObserver (
    private val liveData: LiveEvent<Unit>
) : (Boolean)->Unit{
    override fun invoke(canceled: Boolean) {
        if (canceled) {
            liveData.value = Unit
        }
    }
}
