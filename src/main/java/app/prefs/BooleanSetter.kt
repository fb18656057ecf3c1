/*
 * Puts a boolean under a fixed key into an editor; the caller must still apply or commit it.
 */
package app.prefs

import android.content.SharedPreferences

class BooleanSetter(
        val key: String
) : (SharedPreferences.Editor, Boolean) -> Unit {

    override fun invoke(editor: SharedPreferences.Editor, text: Boolean) {
        editor.putBoolean(key, text)
    }
}
