package app.prefs

import android.content.SharedPreferences

class StringKeyReader(
        val defaultValue: String,
        val converter: (String?) -> Any?
) : (SharedPreferences, String) -> Any? {

    /**
     * The converter gets the stored string, or defaultValue when the key is absent.
     */
    override fun invoke(preferences: SharedPreferences, key: String): Any? {
        return converter.invoke(preferences.getString(key, defaultValue))
    }

}
