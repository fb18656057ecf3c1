/*
 * Immutable timer record. The secondary constructor sets id 1, isStarted true and triggerAtMillis
 * -1, and id 1 is the entry TimerStoreImpl reads for latest and defaultLiveData.
 */
package app.timers.model

import java.time.LocalDateTime

data class Timer(
    val id: Long,
    val startDateTime: LocalDateTime,
    val dueDateTime: LocalDateTime,
    val isStarted: Boolean,
    val triggerAtMillis: Long
) {
    constructor(
        startDateTime: LocalDateTime,
        dueDateTime: LocalDateTime
    ) : this(
        id = 1L,
        startDateTime = startDateTime,
        dueDateTime = dueDateTime,
        isStarted = true,
        triggerAtMillis = -1L
    )

}
