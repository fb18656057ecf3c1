/*
 * Sets up process-wide state when the application starts: notification channels on API 26 and up,
 * the GDPR dialog's context, preference file and network definitions, a default night mode, and
 * observers for setting changes. The store returned by ServiceLocator is cast to
 * SharedPreferenceStore, so onCreate depends on that concrete type. All four LiveData observers
 * are added with observeForever, which needs no lifecycle owner, and none of them is kept in a
 * field.
 */
package com.cyvenor.clocktimer

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import app.clocktimer.glue.AnalyticsSettingsObserver
import app.clocktimer.glue.CrashlyticsToggleFunction
import app.clocktimer.glue.NightModeFunction
import app.clocktimer.glue.NotificationChannelReceiver
import app.clocktimer.glue.SettingsObserver
import app.settings.SettingsStore
import app.settings.SharedPreferenceStore
import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRDefinitions
import com.michaelflisar.gdprdialog.GDPRNetwork
import measurement.SetCollectionEnabledTask
import measurement.SetUserPropertyTask
import notification.NotificationChannels
import provider.ServiceLocator

/**
 * Application class of this app.
 */
open class ClockTimerApplication : SplitCompatApplication() {

  /**
   * Pushes the stored analytics choices to the Firebase Analytics client. The ad personalization
   * flag is sent as the string "true" or "false" in a user-property task, and collection is then
   * switched on or off by a second task.
   */
  fun configureAnalytics(appSettings: SettingsStore) {
    val analytics = FirebaseAnalytics.getInstance(this)
    val adPersonalizationSignalsAllowed =
      if (appSettings.adPersonalizationSignalsAllowed) "true" else "false"
    val measurement = analytics.client
    measurement.execute(SetUserPropertyTask(measurement, adPersonalizationSignalsAllowed))
    // Collection stays off on Firebase Test Lab devices
    val collectionEnabled = appSettings.isAnalyticsCollectionEnabled &&
        Settings.System.getString(contentResolver, "firebase.test.lab") != "true"
    measurement.execute(SetCollectionEnabledTask(measurement, collectionEnabled, 0))
  }

  final override fun onCreate() {
    super.onCreate()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create notification channels
      NotificationChannels.prepare(this)
      NotificationChannels.createChannel(R.string.notification_announcement_channel_name,
          NotificationManagerCompat.IMPORTANCE_HIGH, this,
          "com.cyvenor.clocktimer:notification_channel_announcements")
      NotificationChannels.createChannel(R.string.notification_final_countdown_channel_name,
          NotificationManagerCompat.IMPORTANCE_DEFAULT, this,
          "com.cyvenor.clocktimer:notification_channel_final_countdown")
      // The receiver is registered on the application itself, so locale-change broadcasts reach it
      // for the life of the process.
      registerReceiver(NotificationChannelReceiver(this),
          IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    // Configure GDPR
    val gdpr = GDPR.getInstance()
    gdpr.context = applicationContext
    gdpr.preferences = getSharedPreferences(getString(R.string.gdpr_preference_file), Context.MODE_PRIVATE)
    GDPRDefinitions.FIREBASE_CRASH = GDPRNetwork(this, R.string.gdpr_type_crash)
    GDPRDefinitions.FIREBASE_ANALYTICS = GDPRNetwork(this, R.string.gdpr_type_analytics)

    // Replace an unset night mode with the platform's default
    val appSettings: SettingsStore = ServiceLocator.settings(this)
    val store = appSettings as SharedPreferenceStore
    // From API 29, both unset and battery-saver values become follow-system. Older releases only
    // turn an unset value into battery-saver mode: for example, UNSPECIFIED on API 28 becomes
    // AUTO_BATTERY.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val nightMode = store.themeNightMode
      if (nightMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED ||
          nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
      ) {
        store.themeNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
      }
    } else {
      if (store.themeNightMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
        store.themeNightMode = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
      }
    }

    // Changes to ad personalization and to analytics collection each reach an
    // AnalyticsSettingsObserver built with this application and the same settings store.
    store.adPersonalizationSignalsAllowedLiveData
        .apply { observeForever(SettingsObserver(0, AnalyticsSettingsObserver(this@ClockTimerApplication, appSettings))) }

    store.analyticsCollectionEnabledLiveData
        .apply {
          observeForever(SettingsObserver(0, AnalyticsSettingsObserver(
              this@ClockTimerApplication, appSettings)))
        }

    store.themeNightModeLiveData
        .apply { observeForever(SettingsObserver(0, NightModeFunction(this@ClockTimerApplication))) }

    store.crashCollectionEnabledLiveData
        .apply {
          observeForever(SettingsObserver(1, CrashlyticsToggleFunction(this@ClockTimerApplication)))
        }
  }
}
