/*
 * Drives the main screen with MotionEvents built here and dispatched onto the clock face, with the
 * toolbar menu and with the time-picker dialog, then checks the view model, the face, the stored
 * preferences and the due-time label. The touch helpers turn face-local coordinates into window
 * coordinates and dispatch through the activity, so the events take the same path as real input.
 * Assertions that depend on time either accept two adjacent minutes or sleep past a minute
 * boundary, because the app reads the real system clock. launch() reassigns controller, and every
 * view accessor re-reads the activity, so they follow a recreated activity.
 */
package com.cyvenor.clocktimer

import android.Manifest
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.InputDevice
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_DOWN
import android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT
import android.view.MotionEvent.ACTION_POINTER_UP
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.preference.PreferenceManager
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import provider.ServiceLocator
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/** The main screen's inputs, through the clock face and the menu. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val app = AppRule()

    /**
     * Set by launch(); any accessor used before launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val face get() = activity.window.decorView.allViews.filterIsInstance<MultiClockView>().first()
    private val menu get() = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
    private val dueLabel get() = activity.findViewById<TextView>(R.id.dueTimeValue)!!.text.toString()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(activity)
    /**
     * Null once a due time has been picked instead of a number of minutes, as the set-time test
     * asserts.
     */
    private val minutes get() = activity.getViewModel().minutes.value

    /** A finger on a phone puts the window in touch mode; Robolectric's window is not in it by itself. */
    @Before fun touchMode() = ShadowInstrumentation.getInstrumentation().setInTouchMode(true)

    /**
     * Without a bundle the launch goes through the rule; with one, Robolectric's setup(saved)
     * restores the saved state into a new activity.
     */
    private fun launch(saved: Bundle? = null) {
        controller = if (saved == null) app.launch()
            else Robolectric.buildActivity(MainActivity::class.java).setup(saved).also { app.idle() }
        // The gestures below rely on the window being in touch mode.
        assertTrue(face.isInTouchMode)
    }

    /**
     * Kept from the last ACTION_DOWN, because every later event of the same gesture must carry
     * that down time.
     */
    private var downTime = 0L

    /** One touch event through the window; [xy] holds each pointer's x and y on the clock face. */
    private fun touch(action: Int, vararg xy: Float) {
        // The face's top-left corner in window coordinates, which is added to each face-local x
        // and y.
        val at = IntArray(2).also { face.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        if (action == ACTION_DOWN) downTime = now
        // Pointer ids are 0, 1 and so on, one for each x,y pair; a trailing odd value is ignored.
        val props = Array(xy.size / 2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xy.size / 2) { i -> MotionEvent.PointerCoords().apply { x = at[0] + xy[2 * i]; y = at[1] + xy[2 * i + 1]; pressure = 1f; size = 1f } }
        // Meta state, button state, device id, edge flags and flags are 0, precision is 1, and the
        // source is the touchscreen.
        val event = MotionEvent.obtain(downTime, now, action, props.size, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        activity.dispatchTouchEvent(event)
        // The event goes back to the pool once the activity has handled it.
        event.recycle()
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * Half the face width, used as both the x and the y of a touch point.
     */
    private val c get() = face.width / 2f

    private fun tap() { touch(ACTION_DOWN, c, c); touch(ACTION_UP, c, c); idleFor(500) }
    /**
     * The finger is held for 1000 ms before lifting; the tests then find a time picker open to
     * pick from.
     */
    private fun longPress() { touch(ACTION_DOWN, c, c); idleFor(1000); touch(ACTION_UP, c, c); app.idle() }

    /** A vertical drag on the clock face from [from] to [to], in face heights (0 = top). */
    private fun drag(from: Float, to: Float) {
        // Moves through three points: start, midpoint and end. On a face 1000 px high, drag(0.7f,
        // 0.3f) goes through 700, 500 and 300 px.
        val h = face.height
        listOf(from, (from + to) / 2, to).forEachIndexed { i, y -> touch(if (i == 0) ACTION_DOWN else ACTION_MOVE, c, y * h) }
        touch(ACTION_UP, c, to * h)
        app.idle()
    }

    /** Two fingers put down [down] px left and right of the centre, then moved to each distance of [to]. */
    private fun pinch(down: Float, vararg to: Float) {
        touch(ACTION_DOWN, c - down, c)
        // The second pointer is at index 1, shifted into the action's pointer-index bits. With
        // pinch(60f, 150f, 300f) the span goes 120, 300, then 600 px.
        touch(ACTION_POINTER_DOWN or (1 shl ACTION_POINTER_INDEX_SHIFT), c - down, c, c + down, c)
        to.forEach { touch(ACTION_MOVE, c - it, c, c + it, c) }
        touch(ACTION_POINTER_UP or (1 shl ACTION_POINTER_INDEX_SHIFT), c - to.last(), c, c + to.last(), c)
        touch(ACTION_UP, c - to.last(), c)
        app.idle()
    }

    /** Picks [time] in the open time picker and confirms it. */
    private fun pick(time: LocalDateTime) {
        // The cast fails unless the latest dialog is a TimePickerDialog.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(dialog.isShowing)
        // Only hour and minute are set; the app decides which day the time falls on.
        dialog.updateTime(time.hour, time.minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    private fun start() {
        // Notification permission and exact alarms are granted first, so the start click is not
        // held up by either.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        activity.binding.startFab.performClick()
        app.idle()
    }

    /**
     * Converts in the default zone, so it can be compared with the Date in dueDateTimeLabel.
     */
    private fun date(time: LocalDateTime) = Date.from(time.atZone(ZoneId.systemDefault()).toInstant())
    private fun shown(time: LocalDateTime) = DateFormat.getTimeFormat(activity).format(date(time))
    /**
     * Seconds and nanos are cleared so times compare by whole minutes.
     */
    private fun now() = LocalDateTime.now().withSecond(0).withNano(0)

    /** The label is checked against the minute before and after the gesture, as the clock may turn meanwhile. */
    private fun assertDueIn(minutes: Long, gesture: () -> Unit) {
        val before = now()
        gesture()
        // The actual label is also the failure message, so a mismatch shows what was displayed.
        assertTrue(dueLabel, dueLabel in setOf(shown(before.plusMinutes(minutes)), shown(now().plusMinutes(minutes))))
    }

    @Test
    fun tapAddsAMinuteAndAVerticalDragSetsTheMinutes() {
        launch()
        // Start stays disabled until a duration has been chosen.
        assertFalse(activity.binding.startFab.isEnabled)
        assertDueIn(1) { tap() }
        assertEquals(1, minutes)
        assertEquals(1, face.selectedTimerInterval)
        assertTrue(activity.binding.startFab.isEnabled)
        // Up by 0.4 of the face: 1 + round(59 * 0.4) = 25.
        assertDueIn(25) { drag(0.7f, 0.3f) }
        assertEquals(25, face.selectedTimerInterval)
    }

    @Test
    fun minutesOnTheClockFaceStayWithin1To60AndATapAt60WrapsTo1() {
        launch()
        // Dragging from 0.6 to -3 face heights goes far past the top and stops at 60; a tap at 60
        // gives 1, another tap gives 2, and a drag down past the bottom stops at 1.
        drag(0.6f, -3f)
        assertEquals(60, minutes)
        tap()
        assertEquals(1, minutes)
        tap()
        drag(0.4f, 3f)
        assertEquals(1, minutes)
    }

    @Test
    fun setTimeFromTheMenuBecomesTheDueTimeAndIsHiddenWhileRunning() {
        launch()
        tap()
        // Picking a time 90 minutes ahead clears the tapped minute: minutes and
        // selectedTimerInterval become null.
        val due = now().plusMinutes(90)
        assertTrue(menu.performIdentifierAction(R.id.action_set_time, 0))
        app.idle()
        pick(due)
        assertNull(minutes)
        assertNull(face.selectedTimerInterval)
        assertEquals(due.toLocalTime(), face.selectedDueTime)
        assertEquals(date(due), activity.getViewModel().dueDateTimeLabel.value)
        assertEquals(shown(due), dueLabel)
        assertTrue(menu.findItem(R.id.action_set_time).isVisible)
        start()
        assertTrue(activity.getViewModel().isStarted)
        assertFalse(menu.findItem(R.id.action_set_time).isVisible)
    }

    @Test
    fun aTimeNotLaterThanNowIsDueTomorrow() {
        launch()
        // The picks below then share one wall-clock minute (the app reads java.time's system clock).
        LocalTime.now().second.let { if (it >= 50) Thread.sleep((61L - it) * 1000) }
        val now = now()
        longPress()
        pick(now)
        // Picking the current minute gives tomorrow; picking the next minute gives today.
        assertEquals(date(now.plusDays(1)), activity.getViewModel().dueDateTimeLabel.value)
        longPress()
        pick(now.plusMinutes(1))
        assertEquals(date(now.plusMinutes(1)), activity.getViewModel().dueDateTimeLabel.value)
    }

    @Test
    fun pinchOnTheClockFaceScalesTheStoredMajorTickInterval() {
        launch()
        // The major tick interval starts at 5.
        assertEquals(5, face.timerMajorInterval)
        // The scale starts once the span has grown past the slop (at 300 px) and ends at twice that.
        pinch(60f, 150f, 300f)
        // The span doubles, from 300 to 600 px, so 5 becomes 10 in the preference and on the face.
        assertEquals(10, prefs.getInt("pref_timer_major_interval", 0))
        assertEquals(10, face.timerMajorInterval)
    }

    @Test
    fun theMajorTickIntervalIsClampedTo5To60() {
        launch()
        // Spreading to 2000 px is clamped at 60; pinching in from 3000 to 150 px is clamped at 5.
        pinch(60f, 100f, 2000f)
        assertEquals(60, prefs.getInt("pref_timer_major_interval", 0))
        pinch(60f, 3000f, 150f)
        assertEquals(5, prefs.getInt("pref_timer_major_interval", 0))
        assertEquals(5, face.timerMajorInterval)
    }

    @Test
    fun keepScreenOnFlipsTheSettingTheWindowFlagAndTheCheckmark() {
        launch()
        // The first pass switches the setting on and the second switches it off; the default !on
        // makes a missing key fail the check.
        for (on in listOf(true, false)) {
            assertTrue(menu.performIdentifierAction(R.id.setting_keep_screen_on, 0))
            app.idle()
            assertEquals(on, prefs.getBoolean("pref_keep_screen_on", !on))
            assertEquals(on, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
            assertEquals(on, menu.findItem(R.id.setting_keep_screen_on).isChecked)
        }
    }

    @Test
    fun aRunningTimerShowsRunningInTheRecreatedActivity() {
        launch()
        repeat(3) { tap() }
        start()
        // The timer record written by start, kept to compare after the restore.
        val timer = ServiceLocator.repository.latest()!!
        val saved = Bundle()
        // Runs the activity down to destroy, saving its state on the way.
        controller.pause().stop().saveInstanceState(saved).destroy()
        // The process is gone: only the saved state is left.
        ServiceLocator.repository.cancel(timer.id)
        launch(saved)
        assertTrue(activity.getViewModel().isStarted)
        assertEquals("Stop", activity.binding.startFab.text.toString())
        assertTrue(face.timerActive)
        assertEquals(shown(timer.dueDateTime), dueLabel)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.startTimeCaption)!!.visibility)
        assertFalse(menu.findItem(R.id.action_set_time).isVisible)
        // The trigger time read from latest() after the restore must equal the one recorded
        // before.
        assertEquals(timer.triggerAtMillis, ServiceLocator.repository.latest()!!.triggerAtMillis)
    }
}
