/*
 * Contract for choosing an announcement trigger time from the remaining minutes.
 */
package app.announcement

interface TriggerTimeProvider {
    fun triggerMillis(remainingMinutes: Int): Long
}
