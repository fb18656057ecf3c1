package app.util

import java.time.Duration
import java.time.ZonedDateTime
import java.util.Date

/** Helpers for [Duration] and date-time values. */
object DurationUtils {
    /** True when [duration] is strictly greater than zero. */
    @JvmStatic
    fun isPositive(duration: Duration): Boolean = !duration.isNegative && !duration.isZero

    /** Whole minutes of [duration], a partial minute rounded up: 19:59.7 gives 20, 0 gives 0. */
    @JvmStatic
    fun minutesOf(duration: Duration): Int = Math.floorDiv(duration.toMillis() + 59_999L, 60_000L).toInt()

    @JvmStatic
    fun toDate(dateTime: ZonedDateTime): Date = Date(dateTime.toInstant().toEpochMilli())
}
