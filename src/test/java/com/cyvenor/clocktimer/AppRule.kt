/*
 * Each launched activity is recorded so that after() can tear down any not yet destroyed. after()
 * then resets the night mode and cancels the latest stored timer. It also uses reflection to null
 * the singleton fields of ServiceLocator, Firebase and the consent dialog library, and clears
 * SplitHolder's instance.
 */
package com.cyvenor.clocktimer

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import provider.ServiceLocator
import splitinstall.SplitHolder

/**
 * Starts the app as its launcher does, and after each test clears the process-wide instances that
 * would otherwise outlive Robolectric's fresh application of the next test.
 */
class AppRule : ExternalResource() {
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * setup() runs the activity through create, start and resume, and idling the main looper lets
     * posted work such as navigation finish before the test looks.
     */
    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it; idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override fun after() {
        launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        ServiceLocator.repository.latest()?.let { ServiceLocator.repository.cancel(it.id) }
        // With settingsStore null, the next settings() call builds a store over the new
        // application's preferences.
        clear(ServiceLocator::class.java, "settingsStore", ServiceLocator)
        clear(FirebaseAnalytics::class.java, "instance", null)
        clear(com.google.firebase.crashlytics.FirebaseCrashlytics::class.java, "instance", null)
        clear(com.michaelflisar.gdprdialog.GDPR::class.java, "instance", null)
        SplitHolder.instance.set(null)
    }

    private fun clear(type: Class<*>, field: String, owner: Any?) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(owner, null)
}
