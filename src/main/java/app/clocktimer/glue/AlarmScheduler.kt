package app.clocktimer.glue

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.announcement.TriggerTimeProvider
import app.timers.TimerStore
import app.timers.model.Timer
import app.util.DurationUtils
import autostart.PendingIntentFlags
import com.cyvenor.clocktimer.AlarmReceiver
import com.cyvenor.clocktimer.AnnouncementService
import com.cyvenor.clocktimer.FinalCountdownService
import java.time.Clock
import java.time.Duration

/**
 * Keeps the one announcement alarm: an exact RTC_WAKEUP broadcast to [AlarmReceiver] (request code
 * 1) that carries the intent of [AnnouncementService] with the timer's end time.
 */
class AlarmScheduler(
    val context: Context,
    val alarmManager: AlarmManager,
    val timerStore: TimerStore,
    val clock: Clock,
    private val triggerTimeProvider: TriggerTimeProvider,
) {
    /** Stores [timer] with the time of its next announcement and sets the alarm for it. */
    fun scheduleAlarm(timer: Timer, timeUntilFinished: Duration) {
        val dueMillis = timer.dueDateTime.atZone(clock.zone).toInstant().toEpochMilli()
        timerStore.post(timer.copy(triggerAtMillis = setAlarm(dueMillis, timeUntilFinished)))
    }

    /**
     * Sets the alarm at the next announcement minute and returns its time. With a minute or less
     * left the final countdown starts as well.
     */
    fun setAlarm(dueMillis: Long, timeUntilFinished: Duration): Long {
        val remainingMinutes = DurationUtils.minutesOf(timeUntilFinished)
        val triggerAtMillis = triggerTimeProvider.triggerMillis(remainingMinutes)
        val serviceIntent = Intent(context, AnnouncementService::class.java)
            .putExtra("extra_finish_at_rtc_millis", dueMillis)
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
            .putExtra("extra_service_intent_uri", serviceIntent.toUri(0))
        val pendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntentFlags.updateFlags)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
        if (remainingMinutes <= 1) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, FinalCountdownService::class.java).putExtra("extra_finish_at_rtc_millis", dueMillis),
            )
        }
        return triggerAtMillis
    }
}
