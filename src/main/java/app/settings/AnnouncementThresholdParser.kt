/*
 * Parses threshold text to Int; null gives the preference default, non-numeric text throws.
 */
package app.settings

import prefs.PreferenceKey

object AnnouncementThresholdParser : (String?) -> Int {
    override fun invoke(value: String?): Int =
        value?.toInt() ?: PreferenceKey.ANNOUNCEMENT_THRESHOLD.defaultValue as Int
}
