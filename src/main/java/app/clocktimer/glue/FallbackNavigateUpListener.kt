/*
 * Navigate-up fallback that always reports the navigation as not handled.
 */
package app.clocktimer.glue

import androidx.navigation.ui.AppBarConfiguration

internal class FallbackNavigateUpListener : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = false
}
