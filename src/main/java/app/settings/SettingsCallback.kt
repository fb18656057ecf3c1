package app.settings

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import com.cyvenor.clocktimer.preference.RingtonePreference
import com.cyvenor.clocktimer.settings.SettingsFragment
import java.util.Locale

/**
 * Final countdown ringtone: launches the picker and stores its pick. Installed languages: asks
 * the language view model to install the newly ticked ones.
 */
class SettingsCallback(private val fragment: SettingsFragment) :
        ActivityResultCallback<ActivityResult>,
        Preference.OnPreferenceChangeListener,
        RingtonePreference.RingtonePickerLauncher {

    override fun onActivityResult(result: ActivityResult) {
        // A cancelled picker stores nothing.
        if (result.resultCode == Activity.RESULT_OK && result.data != null)
            fragment.onRingtonePicked(result.data, "pref_final_countdown_ringtone")
    }

    /**
     * The shown values follow the view model's languages, so the change itself is not kept here.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val ticked = newValue as Set<String>
        val viewModel = fragment.languageViewModel
        val added = ticked - viewModel.languages.value.orEmpty()
        if (added.isNotEmpty()) viewModel.requestInstall(added.map { Locale.forLanguageTag(it) }.toSet())
        return false
    }

    override fun launch(intent: Intent) {
        fragment.finalCountdownRingtonePickerLauncher.launch(intent)
    }
}
