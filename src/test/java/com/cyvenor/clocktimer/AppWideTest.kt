/*
 * Checks app-wide behaviour through MainActivity launched by AppRule, using Robolectric shadows of
 * the package manager and notification manager and the Firebase clients. The special-permission
 * tests install a vendor app with chosen activities before launch, then drive the bottom sheet,
 * found by its fragment tag, through its buttons. The preference
 * pref_custom_permissions_notice_shown decides whether the sheet comes back when the activity
 * resumes. Settings tests reach the preference screen through the options menu and click
 * preferences, idling the main looper after each step so listeners have run before the asserts.
 */
package com.cyvenor.clocktimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** App-wide behaviour: special permissions, theme, notification channels, consent and screen views. */
@RunWith(RobolectricTestRunner::class)
class AppWideTest {
    @get:Rule val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * These are the same default shared preferences that ServiceLocator.settings wraps, so edits
     * made here reach the app.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    // Special permissions
    @Test
    fun vendorSecurityAppGetsTheBottomSheetOnce() {
        installVendorApp(MIUI, MIUI_AUTOSTART)
        val controller = app.launch()
        assertEquals("SpecialPermissionDialogFragment", sheet(controller.get())!!.javaClass.simpleName)
        assertEquals(context.getString(R.string.dialog_message_confirm_navigate_to_special_permissions),
            sheet(controller.get())!!.requireDialog().findViewById<TextView>(android.R.id.text1)!!.text)
        click(controller.get(), android.R.id.button1)
        app.idle()
        assertEquals(ComponentName(MIUI, MIUI_AUTOSTART), shadowOf(context).nextStartedActivity.component)
        assertNull(sheet(controller.get()))
        // The flag is stored when the sheet is confirmed, which is why the resume below shows no
        // sheet.
        assertTrue(prefs.getBoolean("pref_custom_permissions_notice_shown", false))
        // Pausing and resuming makes the activity check again whether to show the sheet.
        controller.pause().resume()
        app.idle()
        assertNull(sheet(controller.get()))
    }

    // Theme
    @Test
    fun nightModeFollowsSystemAtStartAndChangesAtOnce() {
        val controller = app.launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // After launch the preference already holds "-1", the value of MODE_NIGHT_FOLLOW_SYSTEM,
        // stored as text.
        assertEquals("-1", prefs.getString("pref_theme_night_mode", null))
        openSettings(controller.get()).findPreference<ListPreference>("pref_theme_night_mode")!!.performClick()
        app.idle()
        // Picking the third entry must apply MODE_NIGHT_YES at once, and the activity's
        // configuration must then report night.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(2) // "Dark"
        app.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
            controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    // Notification channels
    @Test
    fun channelsExistAtStartAndAreRenamedOnLocaleChange() {
        app.launch()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val expected = mapOf(
            ANNOUNCEMENTS to ("Announcements" to NotificationManager.IMPORTANCE_HIGH),
            FINAL_COUNTDOWN to ("Final countdown" to NotificationManager.IMPORTANCE_DEFAULT))
        // Maps each channel id to its visible name and importance, so one equality checks ids,
        // names and importance together.
        fun channels() = manager.notificationChannels.associate { it.id to (it.name.toString() to it.importance) }
        assertEquals(expected, channels())
        // names as made under the previous locale (the app has no translations)
        manager.createNotificationChannel(NotificationChannel(ANNOUNCEMENTS, "Ansagen", NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(NotificationChannel(FINAL_COUNTDOWN, "Countdown", NotificationManager.IMPORTANCE_DEFAULT))
        // After the locale broadcast both names must be back to the current strings, with
        // importance unchanged.
        context.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        app.idle()
        assertEquals(expected, channels())
    }

    // Consent and screen views
    @Test
    fun consentSettingsReachFirebaseAndScreensAreLogged() {
        val activity = app.launch().get()
        val client = FirebaseAnalytics.getInstance(context).client
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertTrue(client.collectionEnabled)
        // Ad personalization starts off, matching PreferenceKey's false default, and reaches
        // Firebase as the text "false".
        assertEquals("false", client.userProperties["allow_personalized_ads"])
        assertTrue(crashlytics.isCrashlyticsCollectionEnabled)

        val settings = openSettings(activity)
        // Each toggle flips a switch preference and idles, so the new value has reached Firebase
        // before the assert.
        fun toggle(key: String) = settings.findPreference<TwoStatePreference>(key)!!.performClick().also { app.idle() }
        toggle("pref_allow_ad_personalization_signals")
        assertEquals("true", client.userProperties["allow_personalized_ads"])
        toggle("pref_is_crash_collection_enabled")
        assertFalse(crashlytics.isCrashlyticsCollectionEnabled)
        toggle("pref_is_analytics_collection_enabled")
        assertFalse(client.collectionEnabled)
        toggle("pref_is_analytics_collection_enabled")
        assertTrue(client.collectionEnabled)

        activity.onSupportNavigateUp()
        app.idle()
        openScreen(activity, R.id.aboutFragment)
        // Navigating up from settings logs Main again, so the log holds Main twice, in this order.
        assertEquals(listOf("Main", "Settings", "Main", "About"),
            client.events.filter { it.name == "screen_view" }.map { it.params.getString("screen_name") })
    }

    // Special permissions: any listed screen of a vendor app counts, else no sheet; the sheet's fallbacks.
    @Test
    fun onlyListedVendorScreensShowTheSheet() {
        installVendorApp(HUAWEI, "$HUAWEI.SomeOtherActivity")
        val controller = app.launch()
        // Only the listed screens count, so an unrelated activity in the same vendor package shows
        // no sheet.
        assertNull(sheet(controller.get()))

        // Clearing the flag and reinstalling the package with the startup screen added lets the
        // resume below show the sheet, whose confirm button must open that screen.
        prefs.edit().putBoolean("pref_custom_permissions_notice_shown", false).apply()
        installVendorApp(HUAWEI, "$HUAWEI.SomeOtherActivity", HUAWEI_STARTUP)
        controller.pause().resume()
        app.idle()
        click(controller.get(), android.R.id.button1)
        assertEquals(ComponentName(HUAWEI, HUAWEI_STARTUP), shadowOf(context).nextStartedActivity.component)
    }

    @Test
    fun laterOpensNothingAndAMissingScreenFallsBackToSystemSettings() {
        installVendorApp(MIUI, MIUI_AUTOSTART)
        val controller = app.launch()
        // The close button dismisses the sheet without starting any activity.
        click(controller.get(), android.R.id.closeButton)
        app.idle()
        assertNull(sheet(controller.get()))
        assertNull(shadowOf(context).nextStartedActivity)

        prefs.edit().putBoolean("pref_custom_permissions_notice_shown", false).apply()
        controller.pause().resume()
        app.idle()
        // the vendor screen is gone by the time of the click; only the system settings resolve
        context.packageManager.setComponentEnabledSetting(ComponentName(MIUI, MIUI_AUTOSTART),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        // With checkActivities(true), starting an intent that nothing resolves fails. The disabled
        // vendor screen therefore has to fall back to ACTION_SETTINGS, which the resolve info
        // below makes resolvable.
        shadowOf(context).checkActivities(true)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Settings" } })
        click(controller.get(), android.R.id.button1)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(context).nextStartedActivity.action)
    }

    // On Firebase Test Lab devices collection stays off whatever the setting.
    @Test
    fun testLabDevicesCollectNothing() {
        app.launch()
        // The system value is written after launch, and the preference edit that follows must make
        // the app apply it.
        Settings.System.putString(context.contentResolver, "firebase.test.lab", "true")
        prefs.edit().putBoolean("pref_allow_ad_personalization_signals", true).apply()
        app.idle()
        val client = FirebaseAnalytics.getInstance(context).client
        // The personalization property still follows the preference, while collection as a whole
        // stays off.
        assertEquals("true", client.userProperties["allow_personalized_ads"])
        assertFalse(client.collectionEnabled)
    }

    /**
     * Registers a package whose activities the package manager can then resolve, as on a device
     * with that vendor app.
     */
    private fun installVendorApp(pkg: String, vararg activities: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
            this.activities = activities.map { ActivityInfo().apply { packageName = pkg; name = it } }.toTypedArray()
        })

    /**
     * Gives null while no sheet is showing.
     */
    private fun sheet(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("ConfirmSpecialPermissionsDialogFragment") as DialogFragment?

    private fun click(activity: MainActivity, button: Int) =
        sheet(activity)!!.requireDialog().findViewById<Button>(button)!!.performClick()

    /** Picks the menu item [id]; gives the screen it shows. */
    private fun openScreen(activity: MainActivity, id: Int): Fragment {
        // Picking a menu item navigates; idling lets the fragment transaction commit, so the
        // host's primary navigation fragment is the new screen.
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(id))
        app.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun openSettings(activity: MainActivity) = openScreen(activity, R.id.settingsFragment) as PreferenceFragmentCompat

    /**
     * Package and activity names of vendor security screens, and the app's notification channel
     * ids.
     */
    private companion object {
        const val MIUI = "com.miui.securitycenter"
        const val MIUI_AUTOSTART = "com.miui.permcenter.autostart.AutoStartManagementActivity"
        const val HUAWEI = "com.huawei.systemmanager"
        const val HUAWEI_STARTUP = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
        const val ANNOUNCEMENTS = "com.cyvenor.clocktimer:notification_channel_announcements"
        const val FINAL_COUNTDOWN = "com.cyvenor.clocktimer:notification_channel_final_countdown"
    }
}
