/*
 * Opens the settings screen from MainActivity's options menu and checks each preference row, the
 * number-picker and list dialogs, the ringtone picker round trip and the storage-permission
 * prompt. Rows are found through the adapter's PreferencePositionCallback and scrolled into view
 * first, because a RecyclerView only binds rows near the visible area. Dialogs are looked up by
 * the preference library's dialog fragment tag in the nav host's child fragment manager. Ringtone
 * results are fed back with receiveResult, using the intent the row started.
 */
package com.cyvenor.clocktimer.settings

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import app.prefs.NumberPickerDialog
import com.cyvenor.clocktimer.AppRule
import com.cyvenor.clocktimer.MainActivity
import com.cyvenor.clocktimer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.xmlpull.v1.XmlPullParser
import java.time.Duration
import java.util.Locale

/** The settings screen, opened from the app's menu, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val app = AppRule()

    /**
     * Read from the application rather than the activity, so tests can write values before launch.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    /**
     * The settings fragment is the nav host's primary navigation fragment; the getter re-reads it
     * after a recreate.
     */
    private val settings get() = navHost.childFragmentManager.primaryNavigationFragment as SettingsFragment
    /**
     * Null when no preference dialog is showing.
     */
    private val dialog get() = navHost.childFragmentManager.findFragmentByTag(DIALOG) as DialogFragment?

    /** Launches the app and picks "Settings" in its options menu. */
    private fun openSettings(): SettingsFragment {
        // the host's default sounds, which the ringtone summaries name
        for (uri in listOf(Settings.System.DEFAULT_NOTIFICATION_URI, Settings.System.DEFAULT_ALARM_ALERT_URI))
            // ShadowMediaPlayer needs media info registered for a data source before it can use
            // it; each sound gets a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), ShadowMediaPlayer.MediaInfo(1000, 0))
        controller = app.launch()
        // Selects the menu item directly, as a press on it would.
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(R.id.settingsFragment))
        app.idle()
        return settings
    }

    /** The settings list's row of [key], scrolled into view. */
    private fun row(key: String): View {
        val list = settings.listView
        // The adapter position of the preference with this key, which may be off screen.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        app.idle()
        // Fails if the row is still not bound after scrolling.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns null when the view is hidden, so a hidden summary counts as missing.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    private fun pickRingtone(key: String, uri: Uri?, result: Int = Activity.RESULT_OK) {
        row(key).performClick()
        // Takes the intent the row started for a result, which the assertion expects to be the
        // system ringtone picker.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        // A null uri stands for "silent" in the picked result.
        shadowOf(activity).receiveResult(picker.intent, result, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri))
        app.idle()
    }

    @Test
    fun settingsScreenFromTheMenu() {
        openSettings()
        // every keyed preference of pref_settings.xml has its row with title and summary (a volume shows its bar)
        val xml = activity.resources.getXml(R.xml.pref_settings)
        // Walks the XML events up to END_DOCUMENT and collects android:key from each start tag
        // that has one; tags without a key are dropped.
        val keys = generateSequence { xml.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
                .mapNotNull { if (it == XmlPullParser.START_TAG) xml.getAttributeValue(ANDROID, "key") else null }.toList()
        // The XML is expected to hold 16 keyed preferences.
        assertEquals(16, keys.size)
        for (key in keys) {
            val preference = settings.findPreference<androidx.preference.Preference>(key)!!
            val row = row(key)
            // The key is the failure message, so a mismatch names the row.
            assertEquals(key, preference.title.toString(), row.text(android.R.id.title))
            // SeekBar rows are checked for a shown bar instead of a summary.
            if (preference is SeekBarPreference) assertTrue(row.findViewById<View>(R.id.seekbar)!!.isShown)
            else assertTrue(key, !row.text(android.R.id.summary).isNullOrEmpty())
        }
        assertEquals("Default (None)", row("pref_announcement_ringtone").text(android.R.id.summary))
        assertEquals("Every 5 minutes", row("pref_default_announcement_interval").text(android.R.id.summary))

        // a number picker opens its dialog; OK stores the value
        row("pref_timer_major_interval").performClick()
        app.idle()
        val picker = dialog as NumberPickerDialog
        // The picker offers 5 to 60.
        assertEquals(5..60, picker.numberPickerView.run { minValue..maxValue })
        picker.numberPickerView.value = 15
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(15, prefs.getInt("pref_timer_major_interval", 0))
        // The summary lists the multiples of 15 up to 60.
        assertEquals("15, 30, 45, 60", row("pref_timer_major_interval").text(android.R.id.summary))

        // a ringtone preference opens the system picker; its pick is stored
        val alarm = Uri.parse("content://settings/system/alarm_alert")
        pickRingtone("pref_final_countdown_ringtone", alarm)
        assertEquals(alarm.toString(), prefs.getString("pref_final_countdown_ringtone", null))
    }

    @Test
    fun openPreferenceOpensThePreferenceOnceOnly() {
        controller = app.launch()
        // Navigates with the preference key as an argument; after 200 ms the number-picker dialog
        // for that key is open.
        navHost.navController.navigate(R.id.openPreference, bundleOf("preference" to "pref_default_announcement_interval"))
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(200))
        assertEquals("pref_default_announcement_interval", (dialog as NumberPickerDialog).numberPickerPreference.key)
        dialog!!.dismiss()
        app.idle()
        // Once dismissed, the dialog must not reopen after recreate, although the destination
        // still carries the same argument.
        controller.recreate()
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(200))
        assertTrue(settings.isResumed)
        assertNull(dialog)
    }

    @Test
    fun numberPickerSummaries() {
        // 1 gives the singular "minute"; 7 lists its multiples up to 56, since 63 is past 60.
        prefs.edit().putInt("pref_default_announcement_interval", 1).putInt("pref_timer_major_interval", 7).apply()
        openSettings()
        assertEquals("Every 1 minute", row("pref_default_announcement_interval").text(android.R.id.summary))
        assertEquals("7, 14, 21, 28, 35, 42, 49, 56", row("pref_timer_major_interval").text(android.R.id.summary))
    }

    @Test
    fun speechLanguagesSortedWithSystemFirst() {
        val tts = openSettings().findPreference<ListPreference>("pref_text_to_speech_language")!!
        // "system" comes first, and the rest are sorted by display name in the default locale,
        // with entries matching those names.
        assertEquals("system", tts.entryValues[0])
        assertEquals("System language", tts.entries[0])
        val names = tts.entryValues.drop(1).map { Locale.forLanguageTag(it.toString()).displayName }
        assertEquals(names.sorted(), names)
        assertEquals(names, tts.entries.drop(1).map(CharSequence::toString))
        assertEquals("System language", row("pref_text_to_speech_language").text(android.R.id.summary))
    }

    @Test
    fun unreadableRingtoneAsksForStorageAccess() {
        openSettings()
        val media = Uri.parse("content://media/external/audio/media/42")
        pickRingtone("pref_announcement_ringtone", media)
        assertEquals(media.toString(), prefs.getString("pref_announcement_ringtone", null))
        // Storing a media uri without storage access brings up this dialog.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Its positive button requests READ_EXTERNAL_STORAGE and nothing else.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        ask.dismiss()

        // with the permission granted nothing is asked; silence reads "Not set"; a cancelled pick stores nothing
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        pickRingtone("pref_announcement_ringtone", null) // "silent"
        // The latest dialog is still the one from before, so none was shown this time.
        assertEquals(ask, ShadowDialog.getLatestDialog())
        // Silence is stored as an empty string.
        assertEquals("", prefs.getString("pref_announcement_ringtone", null))
        assertEquals("Not set", row("pref_announcement_ringtone").text(android.R.id.summary))
        // A cancelled pick leaves the stored value as it was.
        pickRingtone("pref_announcement_ringtone", media, Activity.RESULT_CANCELED)
        assertEquals("", prefs.getString("pref_announcement_ringtone", null))
    }

    /** Picking a mode and its effect: AppWideTest.nightModeFollowsSystemAtStartAndChangesAtOnce. */
    @Test
    fun themeListOffersTheModesTheAppKeeps() {
        // The stored value "2" shows as "Dark".
        prefs.edit().putString("pref_theme_night_mode", "2").apply()
        openSettings()
        assertEquals("Dark", row("pref_theme_night_mode").text(android.R.id.summary))
        row("pref_theme_night_mode").performClick()
        app.idle()
        val list = (dialog!!.dialog as AlertDialog).listView
        // from API 29 the app turns "battery saver" into "follow system" at each start: not offered
        assertEquals(listOf("Follow system", "Light", "Dark"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
    }
}

/**
 * The android namespace, needed to read the key attribute with getAttributeValue.
 */
private const val ANDROID = "http://schemas.android.com/apk/res/android"
/**
 * The tag the preference library gives its dialog fragments.
 */
private const val DIALOG = "androidx.preference.PreferenceFragment.DIALOG"
