/*
 * Gives the next announcement time, as epoch milliseconds on a whole minute, from the remaining
 * minutes and the settings.
 */
package app.announcement

import app.settings.SettingsStore
import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit

class ClockTriggerTimeProvider(
    private val clock: Clock,
    private val settings: SettingsStore,
) : TriggerTimeProvider {
    override fun triggerMillis(remainingMinutes: Int): Long {
        // In the last six minutes, announce each minute; above a non-negative threshold, wait
        // until it is reached: 30 remaining with threshold 10 gives 20.
        val delayMinutes = if (remainingMinutes in 1..6) {
            1
        } else if (settings.announcementThreshold >= 0 &&
            remainingMinutes > settings.announcementThreshold
        ) {
            remainingMinutes - settings.announcementThreshold
        } else {
            // Otherwise align to the interval, capped at remaining minus 5: 8 remaining with
            // interval 5 gives 3.
            val finalInterval = (remainingMinutes % settings.defaultAnnouncementInterval)
                .takeIf { it > 0 } ?: settings.defaultAnnouncementInterval

            (remainingMinutes - 5)
                .takeIf { it < finalInterval } ?: finalInterval
        }

        return Instant.now(clock).truncatedTo(ChronoUnit.MINUTES).plus(
            delayMinutes.toLong(), ChronoUnit.MINUTES
        ).toEpochMilli()
    }
}
