/*
 * Builds spoken countdown announcements: an optional clock time in the locale's hour-minute
 * pattern, then localized remaining-time text. Strings are read from a context reconfigured to the
 * requested locale. Marker characters in plural resources are replaced with text-to-speech measure
 * spans, so hour and minute counts are read as measures. The date formatter is cached per locale
 * across calls.
 */
package app.announcement

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.TtsSpan
import app.util.DurationUtils
import com.cyvenor.clocktimer.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.Locale

class LocalizedAnnouncementFormatter(
    private val contextProvider: () -> Context,
) : AnnouncementFormatter {
    /**
     * Locale the cached formatter was built for; null until the first call that includes a time,
     * which also initializes cachedFormatter.
     */
    private var cachedLocale: String? = null
    private lateinit var cachedFormatter: SimpleDateFormat

    companion object TextSpans {
        fun formatMinutes(resources: Resources, minuteCount: Int): String =
            resources.getQuantityString(R.plurals.announcement_plural_minutes, minuteCount, minuteCount)

        /**
         * Curly braces mark the hour part, which becomes an hour measure span.
         */
        fun applyHourSpan(str: String, hourCount: Int): SpannableStringBuilder {
            val builder = SpannableStringBuilder(str)
            applyMeasureSpan(builder, '{', '}', hourCount, "hour")

            return builder
        }

        // Removes the marker characters and speaks the text between them as a measure.
        fun applyMeasureSpan(
            builder: SpannableStringBuilder,
            openMarker: Char,
            closeMarker: Char,
            measureCount: Int,
            measureTypeLabel: String,
        ) {
            val openIndex = builder.indexOf(openMarker)
            if (openIndex > -1) {
                builder.delete(openIndex, openIndex + 1)
            }

            // Searched after the open marker is deleted, so the index already fits the shortened
            // text and the span ends just before the removed close marker; a close marker that is
            // not after the open one stays.
            val closeIndex = builder.indexOf(closeMarker)
            if (closeIndex > openIndex) {
                builder.delete(closeIndex, closeIndex + 1)
                builder.setSpan(
                    TtsSpan.MeasureBuilder()
                        .setNumber(measureCount.toString())
                        .setUnit(measureTypeLabel)
                        .build(),
                    openIndex,
                    closeIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    override fun formatAnnouncement(
        locale: Locale,
        dateTime: ZonedDateTime,
        duration: Duration,
    ): ArrayList<Any> {
        val result = ArrayList<Any>()

        // The clock time is added only for non-positive durations or ones minutesOf puts at five
        // or more; shorter positive ones get just the remaining text.
        if (!DurationUtils.isPositive(duration) ||
            DurationUtils.minutesOf(duration) >= 5
        ) {
            val localeString = locale.toString()

            // Rebuilt only when the locale changes; the skeleton asks for hour and minute in the
            // locale's preferred 12- or 24-hour style.
            if (cachedLocale != localeString) {
                cachedLocale = localeString

                val pattern = DateFormat.getBestDateTimePattern(
                    locale,
                    "jm"
                )

                cachedFormatter = SimpleDateFormat(pattern, locale)
            }

            result.add(
                cachedFormatter.format(DurationUtils.toDate(dateTime))
            )
        }

        val context = contextProvider()
        // A copy is changed, so the app context keeps its own locale while strings are read in the
        // requested one.
        val localeConfiguration = Configuration(context.resources.configuration).apply {
            setLocale(locale)
        }

        val localizedContext = context.createConfigurationContext(localeConfiguration)
        val resources = localizedContext.resources

        val totalMinutes = DurationUtils.minutesOf(duration)

        // Branches by whole minutes: under 1 is time up, 1 to 4 and 5 to 59 use the short and long
        // plurals, 60 is one hour, and larger values split into hours and minutes.
        val minutesText: CharSequence = when {
            totalMinutes < 1 -> resources.getString(R.string.announcement_time_is_up)

            totalMinutes in 1 until 5 -> {
                SpannableStringBuilder(
                    resources.getQuantityString(
                        R.plurals.announcement_plural_minutes_remaining_short,
                        totalMinutes,
                        formatMinutes(resources, totalMinutes)
                    )
                ).also {
                    applyMeasureSpan(it, '[', ']', totalMinutes, "minute")
                }
            }

            totalMinutes in 5 until 60 -> {
                SpannableStringBuilder(
                    resources.getQuantityString(
                        R.plurals.announcement_plural_minutes_remaining_long,
                        totalMinutes,
                        formatMinutes(resources, totalMinutes)
                    )
                ).also {
                    applyMeasureSpan(it, '[', ']', totalMinutes, "minute")
                }
            }

            totalMinutes == 60 -> {
                applyHourSpan(
                    resources.getString(R.string.announcement_one_hour_remaining),
                    1
                )
            }

            else -> {
                // For example, 135 minutes gives 2 hours and 15 minutes, while 120 gives the
                // hours-only text with no minute span.
                val minutes = totalMinutes % 60
                val hours = totalMinutes / 60

                if (minutes == 0) {
                    val basePlurals = resources.getQuantityString(R.plurals.announcement_plural_hours, hours, hours)

                    applyHourSpan(
                        resources.getQuantityString(R.plurals.announcement_plural_hours_remaining,
                            hours, basePlurals),
                        hours
                    )
                } else {
                    val basePlurals = resources.getQuantityString(R.plurals.announcement_plural_hours, hours, hours)

                    // The combined plural is chosen by the hour count, and square brackets then
                    // mark the minute part for its own span.
                    applyHourSpan(
                        resources.getQuantityString(
                            R.plurals.announcement_plural_hours_minutes_remaining, hours,
                            basePlurals,
                            formatMinutes(resources, minutes)
                        ),
                        hours
                    ).also {
                        applyMeasureSpan(it, '[', ']', minutes, "minute")
                    }
                }
            }
        }
        // The result holds the optional time string followed by this text.
        result.add(minutesText)

        return result
    }
}
