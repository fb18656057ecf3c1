package prefs

import java.util.Locale

/**
 * "system" (or no value) means: follow the system language, given as null.
 */
fun languagePrefValueToLocale(value: String?): Locale? =
        if (value == null || value == "system") null else Locale.forLanguageTag(value)
