/*
 * On any broadcast, prepares notification channels for the application, then creates the
 * announcement and final-countdown channels under fixed identifiers. The incoming context and
 * intent are not read; the stored application instance is used instead.
 */
package app.clocktimer.glue

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyvenor.clocktimer.ClockTimerApplication
import com.cyvenor.clocktimer.R
import notification.NotificationChannels
import notification.NotificationChannels.createChannel

internal class NotificationChannelReceiver (
    private val application: ClockTimerApplication
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NotificationChannels.prepare(application)
        // Announcements get high importance, so they rank above the final countdown channel, which
        // gets default importance.
        createChannel(
            R.string.notification_announcement_channel_name,
            NotificationManager.IMPORTANCE_HIGH,
            application,
            "com.cyvenor.clocktimer:notification_channel_announcements"
        )
        createChannel(
            R.string.notification_final_countdown_channel_name,
            NotificationManager.IMPORTANCE_DEFAULT,
            application,
            "com.cyvenor.clocktimer:notification_channel_final_countdown"
        )
    }
}
