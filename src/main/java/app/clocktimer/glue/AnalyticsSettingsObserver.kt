/*
 * Rebuilds the analytics setup from the settings store whenever an observed nullable flag changes;
 * the flag's value is ignored.
 */
package app.clocktimer.glue

import app.settings.SettingsStore
import com.cyvenor.clocktimer.ClockTimerApplication

internal class AnalyticsSettingsObserver (
    private val application: ClockTimerApplication,
    private val settings: SettingsStore
) : (Boolean?)->Unit{
    override fun invoke(it: Boolean?) {
        application.configureAnalytics(settings)
    }
}
