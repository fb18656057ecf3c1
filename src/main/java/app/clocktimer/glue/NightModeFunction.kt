package app.clocktimer.glue

import androidx.appcompat.app.AppCompatDelegate
import com.cyvenor.clocktimer.ClockTimerApplication

internal class NightModeFunction (
    application: ClockTimerApplication
) : (Int)->Unit{
    /**
     * The application argument is unused, and the mode is passed on without checks here.
     */
    override fun invoke(mode: Int) {
        // Unknown modes are only logged; a known mode is applied to all active delegates when it changes.
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
