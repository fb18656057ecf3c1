/*
 * Recomputes whether starting is enabled: only when not running and either a minute count or a
 * time of day is set.
 */
package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData

class StartEnabledUpdater(
    private val enabled: MediatorLiveData<Boolean>,
    private val owner: CountdownViewModel,
) : (Boolean) -> Unit {
    override fun invoke(startedOrRunning: Boolean) {
        enabled.value = !startedOrRunning &&
            (owner.mutableMinutes.value != null || owner.mutableDueTime.value != null)
    }
}
