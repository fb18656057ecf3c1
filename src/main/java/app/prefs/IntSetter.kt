/*
 * Puts an int under a fixed key into an editor; the caller applies or commits it.
 */
package app.prefs

import android.content.SharedPreferences

class IntSetter(
        val key: String
) : (SharedPreferences.Editor, Int) -> Unit {

    override fun invoke(editor: SharedPreferences.Editor, text: Int) {
        editor.putInt(key, text)
    }
}
