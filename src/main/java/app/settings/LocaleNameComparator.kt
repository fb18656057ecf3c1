/*
 * Orders Locales by display name, compared as plain case-sensitive strings.
 */
package app.settings

import java.util.Locale

class LocaleNameComparator : Comparator<Locale> {

    override fun compare(o1: Locale, o2: Locale): Int {
        return compareValues(o1.displayName, o2.displayName)
    }
}
