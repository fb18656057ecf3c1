/*
 * Serves the settings fragment in two roles: as an activity-result callback it hands a successful
 * ringtone pick to the fragment under the announcement-ringtone key, and as a preference click
 * listener it resets the analytics data.
 */
package app.settings

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import com.cyvenor.clocktimer.settings.SettingsFragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Stores the announcement ringtone picked, and resets the analytics data on click.
 */
class GrantPermissionListener(private val fragment: SettingsFragment) :
        ActivityResultCallback<ActivityResult>,
        Preference.OnPreferenceClickListener {

    override fun onActivityResult(result: ActivityResult) {
        // A cancelled picker stores nothing.
        if (result.resultCode == Activity.RESULT_OK && result.data != null)
            fragment.onRingtonePicked(result.data, "pref_announcement_ringtone")
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        FirebaseAnalytics.getInstance(preference.context).resetAnalyticsData()
        // True marks the click as handled, so the preference's default click handling does not
        // run.
        return true
    }
}
