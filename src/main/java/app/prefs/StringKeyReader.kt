/*
 * Reads a string for the caller's key, using defaultValue when the key is absent, and maps the
 * possibly null result to T with converter.
 */
package app.prefs

import android.content.SharedPreferences

class StringKeyReader<T>(
        val defaultValue: String,
        val converter: (String?) -> T
) : (SharedPreferences, String) -> T {

    override fun invoke(preferences: SharedPreferences, key: String): T {
        return converter.invoke(preferences.getString(key, defaultValue))
    }

}
