package app.clocktimer.glue

import androidx.lifecycle.MediatorLiveData
import java.util.Date

// Turns the flag off once a due time is known and stops listening afterwards.
class DueTimeReachedHandler(
    private val startedFlag: MediatorLiveData<Boolean>,
    private val owner: CountdownViewModel,
) : (Date?) -> Unit {
    /**
     * Acts only on the first non-null date while the flag is true; removing the source makes it
     * one-shot.
     */
    override fun invoke(dueDate: Date?) {
        if (startedFlag.value == true && dueDate != null) {
            startedFlag.value = false
            startedFlag.removeSource(owner.dueDateTimeLabel)
        }
    }
}
