/*
 * Reads one fixed boolean key, returning defaultValue when the key is absent.
 */
package app.prefs

import android.content.SharedPreferences

class BooleanGetter(
        val key: String,
        val defaultValue: Boolean
) : (SharedPreferences) -> Boolean {

    override fun invoke(preferences: SharedPreferences): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

}
