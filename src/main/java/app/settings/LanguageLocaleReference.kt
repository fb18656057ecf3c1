/*
 * Converts stored language values to a Locale exactly as LanguageLocaleMapper does.
 */
package app.settings

import prefs.languagePrefValueToLocale
import java.util.Locale

object LanguageLocaleReference : (String?) -> Locale? {
    override fun invoke(value: String?): Locale? = languagePrefValueToLocale(value)
}
