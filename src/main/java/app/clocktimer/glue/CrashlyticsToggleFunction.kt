/*
 * Passes each enabled flag straight to the shared Crashlytics instance, switching crash report
 * collection on or off.
 */
package app.clocktimer.glue

import com.cyvenor.clocktimer.ClockTimerApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsToggleFunction (
    application: ClockTimerApplication
) : (Boolean)->Unit{
    override fun invoke(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }
}
