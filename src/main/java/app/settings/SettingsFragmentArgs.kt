/*
 * Holds the optional preference argument for the settings screen and rebuilds it from a navigation
 * Bundle.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(val preference: String? = null) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
            bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
            val __preference : String?
            if (bundle.containsKey("preference")) {
                __preference = bundle.getString("preference")
            } else {
                __preference = null
            }
            return SettingsFragmentArgs(__preference)
        }
    }
}
