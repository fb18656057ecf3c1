/*
 * Exercises the running timer from start to stop against Robolectric's alarm manager, services and
 * text-to-speech shadow, and also checks ClockTriggerTimeProvider and
 * LocalizedAnnouncementFormatter on their own. start launches the activity, sets minutes on its
 * view model and clicks the start button, recording the wall-clock time just before. Alarms are
 * then read from ShadowAlarmManager and fired by hand. announce builds AnnouncementService
 * directly and reports successful initialisation to its engine's listener, then reads back what
 * was spoken. Expected times come from ServiceLocator.clock, and where the real clock moves
 * between steps some asserts accept more than one result.
 */
package com.cyvenor.clocktimer

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.Spanned
import android.text.style.TtsSpan
import android.view.View
import androidx.preference.PreferenceManager
import app.announcement.ClockTriggerTimeProvider
import app.announcement.LocalizedAnnouncementFormatter
import app.timers.model.Timer
import com.cyvenor.clocktimer.widget.DigitalTimerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowTextToSpeech
import provider.ServiceLocator
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Start, announcements, final countdown, stop, and exact alarms not allowed, then the
 * rules they rest on. The app reads java.time's system clock, which Robolectric does not control.
 */
@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    @get:Rule val app = AppRule()

    private val application: Application get() = RuntimeEnvironment.getApplication()
    /**
     * This is read anew on each use, since every test gets a fresh application and alarm manager.
     */
    private val alarms get() = shadowOf(application.getSystemService(AlarmManager::class.java))

    /** Launches, sets [minutes] on the view model the activity holds and clicks the start button. */
    private fun start(minutes: Int, exactAlarms: Boolean = true): MainActivity {
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // This sets the answer canScheduleExactAlarms gives, and it is set before launch so that
        // the start click sees it.
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        val activity = app.launch().get()
        // Waits out a minute's last seconds, so that the steps of a test share one wall-clock minute.
        LocalTime.now().second.let { if (it >= 50) Thread.sleep((61L - it) * 1000) }
        activity.getViewModel().setMinutes(minutes)
        app.idle()
        // Taken before the click, so a timer started by the click can start no earlier than this.
        clickedAt = LocalDateTime.now(ServiceLocator.clock)
        activity.binding.startFab.performClick()
        app.idle()
        return activity
    }

    /** The wall-clock time just before the start button was clicked. */
    private lateinit var clickedAt: LocalDateTime

    /**
     * Converts in the app's clock zone so the result compares directly with the alarm manager's
     * epoch millis.
     */
    private fun millis(dateTime: LocalDateTime) = dateTime.atZone(ServiceLocator.clock.zone).toInstant().toEpochMilli()

    /** Runs [AnnouncementService] with [intent] and returns what its engine, once initialised, spoke. */
    private fun announce(intent: Intent): List<String> {
        Robolectric.buildService(AnnouncementService::class.java, intent).create().startCommand(0, 1)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reporting SUCCESS runs SpeechInitListener, which hands the engine to the service; idling
        // then lets the queued speech run.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        app.idle()
        return tts.spokenTextList
    }

    @Test
    fun startStoresTheTimerAndSetsOneExactAlarmAtTheNextAnnouncementMinute() {
        val activity = start(30)
        val timer = ServiceLocator.repository.latest()!!
        // single also checks that exactly one alarm is scheduled.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)
        // Interval 5, 30 minutes (less a few seconds, rounded up) left: next at 25 minutes left.
        assertEquals(millis(timer.dueDateTime) - 25 * 60_000, alarm.triggerAtMs)
        assertEquals(alarm.triggerAtMs, timer.triggerAtMillis)
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, broadcast.component!!.className)
        // The broadcast carries the service intent as a URI string; parsing it back checks its
        // target and finish time.
        val service = Intent.parseUri(broadcast.getStringExtra("extra_service_intent_uri"), 0)
        assertEquals(AnnouncementService::class.java.name, service.component!!.className)
        assertEquals(millis(timer.dueDateTime), service.getLongExtra("extra_finish_at_rtc_millis", 0))
        assertEquals("Stop", activity.binding.startFab.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.countdownValue)!!.visibility)
        // the start time is the click, not the screen's last tick
        assertTrue("${timer.startDateTime} < $clickedAt", !timer.startDateTime.isBefore(clickedAt))
        // the remaining time as read aloud: hours and seconds without minutes
        val remaining = activity.findViewById<DigitalTimerTextView>(R.id.countdownValue)!!
        // 3605 s is 1 h, 0 min and 5 s, so the zero minutes are left out of the spoken form.
        remaining.duration = Duration.ofSeconds(3605)
        assertEquals("1 hour and 5 seconds", remaining.createAccessibilityNodeInfo().text.toString())
    }

    @Test
    fun theAlarmStartsTheAnnouncementServiceWhichSpeaksTheRemainingTimeAndSetsTheNextAlarm() {
        start(10)
        val due = millis(ServiceLocator.repository.latest()!!.dueDateTime)
        // Firing the alarm delivers its broadcast, after which the receiver must have started
        // AnnouncementService.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        app.idle()
        val started = shadowOf(application).nextStartedService
        assertEquals(AnnouncementService::class.java.name, started.component!!.className)
        val spoken = announce(started)
        // spoken[0] is the clock time and spoken[1] the time left. The seconds since the start
        // round up to a full 10 minutes.
        assertEquals("10 minutes remaining", spoken[1])
        assertTrue(spoken[0], spoken[0].startsWith(DateTimeFormatter.ofPattern("h:mm").format(LocalTime.now())))
        // With 10 minutes left and an interval of 5, the next alarm is 5 minutes before the end.
        assertEquals(due - 5 * 60_000, alarms.scheduledAlarms.single().triggerAtMs)
        assertEquals(due - 5 * 60_000, ServiceLocator.repository.latest()!!.triggerAtMillis)
    }

    @Test
    fun withAMinuteLeftTheFinalCountdownRunsInTheForegroundAndCountsDown() {
        start(1)
        val intent = shadowOf(application).nextStartedService
        // This is measured before the service reads the clock, so the service may see up to a
        // second less; that is why the check below also accepts a list without its first number.
        val secondsLeft = (intent.getLongExtra("extra_finish_at_rtc_millis", 0) - System.currentTimeMillis()) / 1000
        val service = Robolectric.buildService(FinalCountdownService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(123010002, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Final countdown", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        // 61 s of looper time covers the whole final minute, so the countdown ends and the service
        // stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The seconds left depend on the wall clock; the service reads it a moment after the test.
        val expected = (listOf(50, 45, 40, 35, 30, 25, 20, 15) + (10 downTo 1)).filter { it <= secondsLeft }.map { "$it" }
        // On API 26+ CountDownTimer also ticks the last part-second, so a "0" may end the list.
        val spoken = shadowOf(service.tts).spokenTextList.dropLastWhile { it == "0" }
        assertTrue("$spoken", spoken == expected || spoken == expected.drop(1))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun stopCancelsTheAlarmStopsTheServicesAndRemovesTheTimer() {
        val activity = start(1)
        activity.binding.startFab.performClick()
        app.idle()
        assertEquals(0, alarms.scheduledAlarms.size)
        // nextStoppedService gives the stopped services in order, so the final countdown must stop
        // before announcements.
        val stopped = List(2) { shadowOf(application).nextStoppedService.component!!.className }
        assertEquals(listOf(FinalCountdownService::class.java.name, AnnouncementService::class.java.name), stopped)
        assertNull(ServiceLocator.repository.latest())
        assertEquals("Start", activity.binding.startFab.text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.countdownValue)!!.visibility)
        // a stored timer that is not started leaves the screen idle
        val now = LocalDateTime.now(ServiceLocator.clock)
        ServiceLocator.repository.post(Timer(1, now, now.plusMinutes(5), false, -1))
        app.idle()
        assertEquals("Start", activity.binding.startFab.text.toString())
    }

    @Test
    fun withoutExactAlarmPermissionStartOpensItsSettingsInsteadOfScheduling() {
        val activity = start(5, exactAlarms = false)
        // Start must send the user to the exact-alarm settings screen and store no timer.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(application).nextStartedActivity.action)
        assertEquals(0, alarms.scheduledAlarms.size)
        assertNull(ServiceLocator.repository.latest())
        assertEquals("Start", activity.binding.startFab.text.toString())
    }

    @Test
    fun nextAnnouncementMinuteFollowsTheIntervalThenEachOfTheLastMinutes() {
        val now = ZonedDateTime.of(2026, 12, 16, 10, 30, 42, 0, ZoneOffset.UTC)
        // A clock fixed at 10:30:42 makes trigger times repeatable; leftAtTrigger counts whole
        // minutes from 10:30:00.
        val provider = ClockTriggerTimeProvider(Clock.fixed(now.toInstant(), ZoneOffset.UTC), ServiceLocator.settings(application))
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        // Minutes left at the announcement for each number of minutes left now.
        fun leftAtTrigger(remaining: Int) =
            remaining - ((provider.triggerMillis(remaining) - now.withSecond(0).toInstant().toEpochMilli()) / 60_000).toInt()
        preferences.edit().putInt("pref_default_announcement_interval", 10).commit()
        // Interval 10: 23 left gives 20, and 20 or 12 gives 10. Then 8 or 6 gives 5, 5 gives 4 and
        // 1 gives 0. So announcements fall on multiples of the interval down to five minutes, then
        // come every minute.
        assertEquals(listOf(20, 10, 10, 5, 5, 4, 0), listOf(23, 20, 12, 8, 6, 5, 1).map(::leftAtTrigger))
        // The threshold is stored as text. With it at 15, 40 minutes left goes straight to 15, and
        // below that the interval takes over again, from 15 to 10.
        preferences.edit().putString("pref_announcement_threshold", "15").commit()
        assertEquals(listOf(15, 10), listOf(40, 15).map(::leftAtTrigger))
    }

    @Test
    fun announcementTextsRoundMinutesUpAndEndWithTimeIsUp() {
        val formatter = LocalizedAnnouncementFormatter { application }
        val at = ZonedDateTime.of(2026, 12, 16, 14, 5, 0, 0, ZoneOffset.UTC)
        fun say(duration: Duration) = formatter.formatAnnouncement(Locale.UK, at, duration).map { it.toString() }
        // 19 min 59.7 s rounds up to 20 minutes.
        assertEquals(listOf("14:05", "20 minutes remaining"), say(Duration.ofMillis(19 * 60_000 + 59_700)))
        // For 4 minutes or 1 second left the clock time is dropped, and one second still counts as
        // a whole minute.
        assertEquals(listOf("Only 1 minute left"), say(Duration.ofSeconds(1)))
        assertEquals(listOf("Only 4 minutes left"), say(Duration.ofMinutes(4)))
        assertEquals(listOf("14:05", "One hour remaining"), say(Duration.ofMinutes(60)))
        assertEquals(listOf("14:05", "2 hours remaining"), say(Duration.ofMinutes(120)))
        // A negative time left gives the end message.
        assertEquals(listOf("14:05", "Time is up"), say(Duration.ofSeconds(-2)))
        val spanned = formatter.formatAnnouncement(Locale.UK, at, Duration.ofMinutes(125))[1] as Spanned
        assertEquals("2 hours and 5 minutes remaining", spanned.toString())
        // Each measure carries its own TtsSpan, so the engine reads hours and minutes as measures.
        val measures = spanned.getSpans(0, spanned.length, TtsSpan::class.java)
            .map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() }
        assertEquals(setOf("2 hours", "5 minutes"), measures.toSet())
    }

    @Test
    fun theAnnouncementAtTheEndSaysTimeIsUpSetsNoAlarmAndEndsTheTimer() {
        val now = LocalDateTime.now(ServiceLocator.clock)
        // The timer ended a second ago, so the service must give the end message, schedule nothing
        // and remove the timer.
        ServiceLocator.repository.post(Timer(1, now.minusMinutes(5), now.minusSeconds(1), true, -1))
        val spoken = announce(Intent(application, AnnouncementService::class.java))
        assertEquals("Time is up", spoken.last())
        assertEquals(0, alarms.scheduledAlarms.size)
        assertNull(ServiceLocator.repository.latest())
    }
}
