package app.settings

import android.content.Intent
import androidx.preference.Preference
import com.cyvenor.clocktimer.preference.RingtonePreference
import com.cyvenor.clocktimer.settings.SettingsFragment

/**
 * Crash collection switch clicks, and the announcement ringtone's picker launch.
 */
class SettingsChangeListener(private val fragment: SettingsFragment) :
        Preference.OnPreferenceClickListener,
        RingtonePreference.RingtonePickerLauncher {

    /**
     * The switch has already stored its new value; returning false leaves the click to the
     * fragment, which logs it.
     */
    override fun onPreferenceClick(preference: Preference): Boolean = false

    override fun launch(intent: Intent) {
        fragment.announcementRingtonePickerLauncher.launch(intent)
    }
}
