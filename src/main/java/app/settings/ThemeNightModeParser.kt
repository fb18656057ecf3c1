/*
 * Parses stored night-mode text to Int; null gives the preference default, non-numeric text
 * throws.
 */
package app.settings

import prefs.PreferenceKey

object ThemeNightModeParser : (String?) -> Int {
    override fun invoke(value: String?): Int =
        value?.toInt() ?: PreferenceKey.THEME_NIGHT_MODE.defaultValue as Int
}
