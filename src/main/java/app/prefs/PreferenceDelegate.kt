/*
 * Backs a property with SharedPreferences through a getter and a setter function. When preferences
 * is null, the owning object itself is cast to SharedPreferences. Each write opens its own editor
 * and applies it asynchronously.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(
        private val preferences: SharedPreferences?,
        private val getter: (SharedPreferences) -> T,
        private val setter: (SharedPreferences.Editor, T) -> Unit
) {
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        return getter.invoke(preferences ?: (thisRef as SharedPreferences))
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val editor = (preferences ?: (thisRef as SharedPreferences)).edit()
        setter.invoke(editor, value)
        editor.apply()
    }
}
