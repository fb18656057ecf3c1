/*
 * Reads a boolean for whichever key is passed in, using one default for every key.
 */
package app.prefs

import android.content.SharedPreferences

class BooleanKeyReader(
        val defaultValue: Boolean
) : (SharedPreferences, String) -> Boolean {

    override fun invoke(preferences: SharedPreferences, key: String): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

}
