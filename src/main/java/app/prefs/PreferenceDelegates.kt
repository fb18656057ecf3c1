/*
 * Builds a PreferenceDelegate for properties stored as strings or ints. converter maps the stored
 * value to T on each read, and serialize maps T back on each write.
 */
package app.prefs

import android.content.SharedPreferences

fun <T> stringPreference(
        preferences: SharedPreferences?,
        key: String,
        defaultValue: String?,
        converter: (String?) -> T,
        serialize: (T) -> String
)
        = PreferenceDelegate<T>(preferences, { p -> converter.invoke(p.getString(key, defaultValue)) }, { editor, value -> editor.putString(key, serialize.invoke(value)) })

/**
 * The parameter order differs from stringPreference: serialize comes before converter.
 */
fun <T> intPreference(
        preferences: SharedPreferences?,
        key: String,
        defaultValue: Int,
        serialize: (T) -> Int,
        converter: (Int) -> T
)
        = PreferenceDelegate<T>(preferences, { p -> converter.invoke(p.getInt(key, defaultValue)) }, { editor, value -> editor.putInt(key, serialize.invoke(value)) })
