/*
 * Base settings screen that opens NumberPickerDialog for NumberPickerPreference entries and leaves
 * every other preference to the default handling. The dialog gets the preference key as an
 * argument and this fragment as its target, so its base class can look the preference back up.
 */
package app.prefs

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cyvenor.clocktimer.preference.NumberPickerPreference

abstract class NumberPickerPreferenceFragment : PreferenceFragmentCompat() {

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is NumberPickerPreference) {
            // Uses the same tag as the library's own dialogs, so a second tap while any preference
            // dialog is showing opens nothing.
            if (parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") != null)
                return // single dialog
            val key = preference.key
            val f = NumberPickerDialog().apply {
                val bnd = Bundle(1)
                // "key" is the argument name PreferenceDialogFragmentCompat reads to find its
                // preference.
                bnd.putString("key", key)
                setArguments(bnd)
                setTargetFragment(this@NumberPickerPreferenceFragment, 0)
            }
            f.show(parentFragmentManager, "androidx.preference.PreferenceFragment.DIALOG")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

}
