/*
 * Reads an int for whichever key is passed in, using one default for every key.
 */
package app.prefs

import android.content.SharedPreferences

class IntKeyReader(
        val defaultValue: Int
) : (SharedPreferences, String) -> Int {

    override fun invoke(preferences: SharedPreferences, key: String): Int {
        return preferences.getInt(key, defaultValue)
    }

}
