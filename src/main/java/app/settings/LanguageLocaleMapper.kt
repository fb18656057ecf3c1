/*
 * Converts a stored language value to a Locale through languagePrefValueToLocale.
 */
package app.settings

import prefs.languagePrefValueToLocale
import java.util.Locale

object LanguageLocaleMapper : (String?) -> Locale? {
    override fun invoke(value: String?): Locale? = languagePrefValueToLocale(value)
}
