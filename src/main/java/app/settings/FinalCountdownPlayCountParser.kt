/*
 * Parses play-count text to Int; null gives the preference default, non-numeric text throws.
 */
package app.settings

import prefs.PreferenceKey

object FinalCountdownPlayCountParser : (String?) -> Int {
    override fun invoke(value: String?): Int =
        value?.toInt() ?: PreferenceKey.FINAL_COUNTDOWN_RINGTONE_PLAY_COUNT.defaultValue as Int
}
