/*
 * Contract for turning a locale, a date-time and a remaining duration into announcement text
 * pieces.
 */
package app.announcement

import java.time.Duration
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.Locale

interface AnnouncementFormatter {
    fun formatAnnouncement(
        locale: Locale,
        dateTime: ZonedDateTime,
        duration: Duration,
    ): ArrayList<Any>
}
