/*
 * Renders the log time as text. The millis pass through timestampMapper, become a Date, and are
 * formatted by one SimpleDateFormat built at construction with the given locale and time zone.
 * ToLongMapper returns its input unchanged, so the time is printed as given.
 */
package app.logging.format

import app.logging.level.LogLevel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimestampFormatter(
    pattern: String,
    locale: Locale,
    timeZone: TimeZone,
    private val timestampMapper: (Long) -> Long
) : LogLineFormatter {
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(
        pattern.takeIf { it != "" }
            ?: "yyyy-MM-dd HH:mm:ss.SSS", locale
    ).apply {
        // Without this the formatter would use the JVM default zone rather than the one given.
        this.timeZone = timeZone
    }

    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        builder.append(dateFormat.format(Date(timestampMapper(timeMillis))))
    }

    object ToLongMapper : (Long) -> Long {
        override fun invoke(value: Long): Long = value
    }
}
