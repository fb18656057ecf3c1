package app.locale

import android.content.Context
import com.cyvenor.clocktimer.R

class LanguageSettings(
  @JvmField val context: Context,
  @JvmField val delegate: i5.a_2) : i5.a_2 by delegate {
  /**
   * Returns a new mutable set of the installed language values, in which duplicate entries
   * collapse into one.
   */
  override fun e(): Set<String> {
    val languages = context.resources.getStringArray(R.array.pref_installed_languages_entry_values)
    return languages.toMutableSet()
  }
}
