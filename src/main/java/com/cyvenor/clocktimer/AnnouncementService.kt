/*
 * Handles each start as one announcement. It posts the foreground notification, then works out the
 * time left from the latest started timer in the store, or else from the end time in the intent.
 * It then sets the next alarm or cancels the finished timer, and plays the ringtone, with speech
 * following once the ringtone finishes. The speech manager and wake lock are set up in onCreate
 * and last until onDestroy, while the player is replaced on each start.
 */
package com.cyvenor.clocktimer

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.announcement.LocalizedAnnouncementFormatter
import app.logging.AppLogger
import app.player.FadingPlayer
import app.speech.TtsManager
import app.util.DurationUtils
import autostart.PendingIntentFlags
import notification.NotificationChannels
import provider.ServiceLocator
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Foreground [Service] started by the announcement alarm: it plays the announcement ringtone, then
 * speaks the remaining time, and sets the alarm for the next announcement.
 */
class AnnouncementService : Service() {

  private val settings by lazy { ServiceLocator.settings(this) }

  private val formatter = LocalizedAnnouncementFormatter { this }

  private lateinit var ttsManager: TtsManager
  private lateinit var wakeLock: PowerManager.WakeLock
  private var player: FadingPlayer? = null
  /**
   * Updated on each start, so stopSelf(lastStartId) from the speech callbacks stops the service
   * only when no later start has come in.
   */
  private var lastStartId = 0

  override fun onCreate() {
    super.onCreate()
    // A failed engine speaks nothing, so the service ends at once.
    ttsManager = TtsManager({ initFailure, initSuccess ->
      ServiceLocator.textToSpeechFactory(this, { initFailure(); stopSelf(lastStartId) }, initSuccess)
    }, false)
    ttsManager.onQueueEmpty = { stopSelf(lastStartId) }

    NotificationChannels.prepare(this)
    NotificationChannels.createChannel(R.string.notification_announcement_channel_name,
        NotificationManagerCompat.IMPORTANCE_HIGH, this, CHANNEL_ID)

    val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AnnouncementService::class.java.name)
    // The 60 s timeout lets the lock release itself even if onDestroy is late.
    wakeLock.acquire(60_000)
  }

  override fun onDestroy() {
    releasePlayer()
    // The timeout may already have released the lock, and releasing a lock that isn't held throws,
    // hence the check.
    if (wakeLock.isHeld) {
      wakeLock.release()
    }
    ttsManager.shutdown()
    super.onDestroy()
  }

  override fun onBind(intent: Intent): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    lastStartId = startId
    // Request code 0 with the update flags reuses one PendingIntent across starts.
    val contentIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java),
        PendingIntentFlags.updateFlags)
    val notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_stat_announcement)
        .setContentTitle(getText(R.string.notification_announcement_title))
        .setContentIntent(contentIntent)
        .build()
    startForeground(NOTIFICATION_ID, notification)

    // The stored timer wins; after the process was gone only the end time in the intent is left.
    val scheduler = ServiceLocator.alarmScheduler(this)
    val clock = scheduler.clock
    val timer = scheduler.timerStore.latest()?.takeIf { it.isStarted }
    // A null intent or a missing extra both give -1, which stops the service below.
    val dueMillis = timer?.dueDateTime?.atZone(clock.zone)?.toInstant()?.toEpochMilli()
        ?: intent?.getLongExtra("extra_finish_at_rtc_millis", -1) ?: -1
    if (dueMillis < 0) {
      stopSelf(startId)
      return Service.START_NOT_STICKY
    }
    // Time left can be negative when the alarm fires late. For example, 4:30 left gives minutesOf
    // 5, so the next alarm is set, while -0.5 s gives 0 and takes the time-up branch.
    val remaining = Duration.ofMillis(dueMillis - clock.millis())

    // The next announcement is set before speaking; "time is up" ends the timer.
    if (DurationUtils.minutesOf(remaining) >= 1) {
      // A stored timer is rescheduled through its record; without one the alarm is set from the
      // raw end time.
      if (timer != null) scheduler.scheduleAlarm(timer, remaining) else scheduler.setAlarm(dueMillis, remaining)
    } else if (timer != null) {
      scheduler.timerStore.cancel(timer.id)
    }

    val locale = settings.textToSpeechLanguage ?: Locale.getDefault()
    val volume = settings.announcementVolume
    // Only CharSequence items of the formatted announcement are spoken; other items are dropped.
    val texts = formatter.formatAnnouncement(locale, ZonedDateTime.now(clock), remaining)
        .filterIsInstance<CharSequence>()
    // Kept as a lambda so it can run either after the ringtone or at once.
    val speak = { ttsManager.speak(texts, locale, volume) }

    // An empty URI means no ringtone; speech then starts at once, as it does for an unplayable one.
    releasePlayer()
    val ringtoneUri = settings.announcementRingtone.takeUnless { it == Uri.EMPTY }
    // A player that fails to build is logged and left null, which leads to speaking straight away.
    player = ringtoneUri?.let { uri ->
      runCatching { FadingPlayer(this, uri, volume, 1) }
          .onFailure { AppLogger.logError("Unplayable announcement ringtone [$uri]: ${it.message}") }
          .getOrNull()
    }
    // apply returns the non-null player, so speak() after the elvis runs only when there is no
    // player.
    player?.apply {
      onFinished = { speak() }
      playing = true
      // playing is set first; start() is called here only if the player is already prepared.
      if (prepared) {
        start()
      }
    } ?: speak()

    // The system does not restart the service after killing it.
    return Service.START_NOT_STICKY
  }

  private fun releasePlayer() {
    // onFinished is cleared before stopping, so stopping this player can't start speech through
    // it.
    player?.apply {
      onFinished = null
      stop(false)
      player.reset()
      player.release()
    }
    player = null
  }

  companion object {
    const val CHANNEL_ID = "com.cyvenor.clocktimer:notification_channel_announcements"
    const val NOTIFICATION_ID = 123010001
  }
}
