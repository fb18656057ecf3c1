package notification

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.cyvenor.clocktimer.R

/**
 * The app's notification channels. A channel is kept by its id, so creating it again only takes
 * the new name (after a locale change).
 */
object NotificationChannels {

  /** Creates, or renames, every channel of the app. */
  @JvmStatic
  fun prepare(context: Context) {
    createChannel(R.string.notification_announcement_channel_name,
        NotificationManagerCompat.IMPORTANCE_HIGH, context,
        "com.cyvenor.clocktimer:notification_channel_announcements")
    createChannel(R.string.notification_final_countdown_channel_name,
        NotificationManagerCompat.IMPORTANCE_DEFAULT, context,
        "com.cyvenor.clocktimer:notification_channel_final_countdown")
  }

  /** Creates the channel [channelId] named by [nameRes]; channels exist only from API 26. */
  @JvmStatic
  fun createChannel(nameRes: Int, importance: Int, context: Context, channelId: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManagerCompat.from(context).createNotificationChannel(
          NotificationChannel(channelId, context.getString(nameRes), importance))
    }
  }
}
