package prefs

import android.content.SharedPreferences
import app.prefs.BooleanGetter
import app.prefs.BooleanKeyReader
import app.prefs.BooleanSetter
import app.prefs.PreferenceDelegate
import app.prefs.SharedPreferenceLiveData
import app.prefs.UnsupportedSetter

fun SharedPreferences.booleanPreference(key: PreferenceKey) =
        PreferenceDelegate(this, BooleanGetter(key.key, key.defaultValue as Boolean), BooleanSetter(key.key))

fun SharedPreferences.booleanLiveData(key: PreferenceKey) =
        SharedPreferenceLiveData(this, key.key, BooleanKeyReader(key.defaultValue as Boolean))

/**
 * Read-only: the stored string (or the key's default, which may be null) goes through mapper.
 */
fun <T> SharedPreferences.mappedPreference(key: PreferenceKey, mapper: (String?) -> T) =
        app.prefs.stringPreference(this, key.key, key.defaultValue as String?, mapper, UnsupportedSetter)

/**
 * Stored as an Int level, read as a Float through formatter; parser is the write path.
 */
fun SharedPreferences.floatPreference(key: PreferenceKey, parser: (Float) -> Int, formatter: (Int) -> Float) =
        app.prefs.intPreference(this, key.key, key.defaultValue as Int, parser, formatter)
