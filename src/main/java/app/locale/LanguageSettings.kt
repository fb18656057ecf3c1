/*
 * Wraps a SplitInstallManager and passes every call to it, except getInstalledLanguages, which
 * returns the languages listed in a bundled string-array resource.
 */
package app.locale

import android.content.Context
import com.cyvenor.clocktimer.R
import splitinstall.SplitInstallManager

class LanguageSettings(
  @JvmField val context: Context,
  @JvmField val delegate: SplitInstallManager) : SplitInstallManager by delegate {
  override fun getInstalledLanguages(): Set<String> {
    val languages = context.resources.getStringArray(R.array.pref_installed_languages_entry_values)
    return languages.toMutableSet()
  }
}
