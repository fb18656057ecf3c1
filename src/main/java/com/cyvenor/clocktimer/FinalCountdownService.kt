/*
 * Runs a spoken countdown in the foreground. onCreate prepares text-to-speech, the notification
 * channel, a partial wake lock and, when a ringtone is set, a FadingPlayer. onStartCommand posts
 * the notification and starts a CountDownTimer toward the finish time carried in the intent.
 * onDestroy releases the timer, the player, the wake lock and the speech engine.
 */
package com.cyvenor.clocktimer

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Message
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.app.NotificationManagerCompat
import app.logging.AppLogger
import app.logging.level.LogLevel
import app.player.FadingPlayer
import autostart.PendingIntentFlags
import androidx.core.app.NotificationCompat
import logging.AppLog
import kotlin.jvm.internal.Ref
import notification.NotificationChannels
import provider.ServiceLocator
import texttospeech.SpeechInitListener
import java.util.Locale

/**
 * Foreground [Service] that speaks the remaining seconds of a countdown and may play a ringtone meanwhile.
 */
class FinalCountdownService : Service() {

  /**
   * Settings load on first use and are then reused by the ringtone setup and by each spoken tick.
   */
  @JvmField
  val settings = lazy {
    ServiceLocator.settings(this)
  }

  lateinit var tts: TextToSpeech
  lateinit var wakeLock: PowerManager.WakeLock

  @JvmField
  var player: FadingPlayer? = null
  @JvmField
  var countDownTimer: CountDownTimer? = null

  override fun onCreate() {
    super.onCreate()
    val locale = ServiceLocator.settings(applicationContext).textToSpeechLanguage ?: Locale.getDefault()
    val languageApplier = LanguageApplier(locale)
    // The holder is filled right after construction, so the init listener can reach the engine it
    // belongs to; the constructor cannot return that engine before the listener exists.
    val speechHolder = Ref.ObjectRef<TextToSpeech>()
    val speech = TextToSpeech(this, SpeechInitListener(this, null, languageApplier, speechHolder))
    speechHolder.element = speech
    val audioAttributes = AudioAttributes.Builder()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioAttributes.setUsage(AudioAttributes.USAGE_ASSISTANT)
    } else {
      audioAttributes.setUsage(AudioAttributes.USAGE_ALARM)
    }
    audioAttributes.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
    speech.setAudioAttributes(audioAttributes.build())

    // Lower the ringtone while speaking and raise it again afterwards
    speech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
      override fun onStart(utteranceId: String) {
        player?.apply {
          // A message goes to the handler only when the player is marked playing and prepared and
          // its inner player is actually playing, so an idle or unprepared ringtone gets none.
          if (playing && prepared && this.player.isPlaying) {
            val message = Message.obtain()
            message.arg1 = -1
            handler.sendMessage(message)
          }
        }
      }

      override fun onDone(utteranceId: String?) {
        player?.apply {
          if (playing && prepared && this.player.isPlaying) {
            val message = Message.obtain()
            message.arg1 = 1
            handler.sendMessage(message)
          }
        }
      }

      @Deprecated("Deprecated in Java")
      override fun onError(utteranceId: String?) {
        AppLogger.logError("Error for utterance $utteranceId")
      }

      override fun onError(utteranceId: String?, errorCode: Int) {
        AppLogger.logError("Error $errorCode for utterance $utteranceId")
      }
    })
    tts = speech

    NotificationChannels.prepare(this)
    NotificationChannels.createChannel(R.string.notification_final_countdown_channel_name,
        NotificationManagerCompat.IMPORTANCE_DEFAULT, this,
        "com.cyvenor.clocktimer:notification_channel_final_countdown")

    val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, FinalCountdownService::class.java.name)
    // Hold the lock up to a minute
    wakeLock.acquire(60_000)

    // An empty URI counts as no ringtone: player stays null and only speech is heard.
    val ringtoneUri = settings.value.finalCountdownRingtone.takeUnless {
      it == Uri.EMPTY
    }
    ringtoneUri?.let { uri ->
      runCatching {
        FadingPlayer(this, uri, settings.value.finalCountdownVolume,
            settings.value.finalCountdownRingtonePlayCount)
      }.onSuccess {
        player = it
        // The ringtone plays as many times as the play count setting says.
        it.onFinished = { done -> if (--done.playCount > 0) { done.playing = true; done.start() } }
      }.onFailure {
        // A ringtone that fails to open is written to the app log, and to AppLogger when warnings
        // are enabled. The countdown then carries on without sound.
        val message = "Unplayable final countdown ringtone [$uri]: ${it.message}"
        AppLog.log(this, message)
        val logger = AppLogger.logger
        if (logger.minLevel <= LogLevel.WARN) {
          logger.log(LogLevel.WARN, message)
        }
      }
    }
  }

  override fun onDestroy() {
    player?.apply {
      stop(false)
      player.reset()
      player.release()
    }
    countDownTimer?.cancel()
    if (wakeLock.isHeld) {
      wakeLock.release()
    }
    tts.shutdown()
    super.onDestroy()
  }

  override fun onBind(intent: Intent): IBinder? = null

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    val notificationIntent = Intent(this, MainActivity::class.java)
    val finalCountdownNotificationContentPendingIntent = PendingIntent.getActivity(this,
        0, notificationIntent, PendingIntentFlags.updateFlags)

    val notificationBuilder = NotificationCompat.Builder(this,
        "com.cyvenor.clocktimer:notification_channel_final_countdown")
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
    notificationBuilder.setSmallIcon(R.drawable.ic_stat_final_countdown)
    notificationBuilder.setContentTitle(getText(R.string.notification_final_countdown_title))
    notificationBuilder.setContentText(getText(R.string.notification_final_countdown_initial_content_text))
    notificationBuilder.setContentIntent(finalCountdownNotificationContentPendingIntent)
    notificationBuilder.setTicker(getText(R.string.notification_final_countdown_ticker))
    val notification = notificationBuilder.build()
    // Foreground mode starts before any early return, because a service started with
    // startForegroundService must post its notification even if it then stops.
    this.startForeground(123010002, notification)

    // A missing extra gives -1, so the remaining time is negative and the service stops at once. A
    // finish time 30 000 ms ahead gives a 30-second timer.
    val finishAtRtcMillis = intent.getLongExtra("extra_finish_at_rtc_millis", -1)
    val timeRemaining = finishAtRtcMillis - System.currentTimeMillis()
    if (timeRemaining < 0) {
      stopSelf(startId)
      return Service.START_NOT_STICKY
    }

    // A repeated start resumes the ringtone only when it is not already playing. If the player is
    // not yet prepared, only the playing flag is set.
    player?.apply {
      if (!playing) {
        playing = true
        if (this.prepared) {
          start()
        }
      }
    }
    // Cancelling any earlier timer lets a new finish time replace the old countdown instead of
    // running beside it.
    countDownTimer?.cancel()
    countDownTimer = object : CountDownTimer(timeRemaining, 1_000) {
      override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 12 400 ms reads as 12. Speech falls at 50, 45 and so on
        // down to 15, then every second from 10 down. QUEUE_FLUSH cuts off any number still being
        // spoken.
        val remainingSeconds = millisUntilFinished / 1_000
        // Only speak the remaining time when we have 50 or less seconds left
        if (remainingSeconds <= 50) {
          // Always speak when 10 or less seconds are remaining
          // Else, speak every 5 seconds
          if (remainingSeconds <= 10 || remainingSeconds % 5 == 0L) {
            tts.speak(remainingSeconds.toString(), TextToSpeech.QUEUE_FLUSH,
                Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, settings.value.finalCountdownVolume) }, "final_countdown")
          }
        }
      }

      override fun onFinish() {
        // The field is cleared so onDestroy has nothing to cancel. stopSelf(startId) leaves the
        // service running if a newer start has arrived.
        countDownTimer = null
        stopSelf(startId)
      }
    }.start()

    return Service.START_NOT_STICKY
  }

  class LanguageApplier(@JvmField val locale: Locale) : (TextToSpeech) -> Unit {
    override fun invoke(speech: TextToSpeech) {
      speech.setLanguage(locale)
    }
  }
}
