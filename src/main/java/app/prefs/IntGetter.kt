/*
 * Reads one fixed int key, returning defaultValue when the key is absent.
 */
package app.prefs

import android.content.SharedPreferences

class IntGetter(
        val key: String,
        val defaultValue: Int
) : (SharedPreferences) -> Int {

    override fun invoke(preferences: SharedPreferences): Int {
        return preferences.getInt(key, defaultValue)
    }

}
