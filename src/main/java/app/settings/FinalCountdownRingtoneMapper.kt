/*
 * Parses a stored string to a Uri; null gives the default alarm alert Uri.
 */
package app.settings

import android.net.Uri
import android.provider.Settings
import androidx.core.net.toUri

object FinalCountdownRingtoneMapper : (String?) -> Uri {
    override fun invoke(value: String?): Uri = value?.toUri() ?: Settings.System.DEFAULT_ALARM_ALERT_URI
}
