/*
 * Runs the main clock screen. A TickTimer on the main looper writes the current time into the
 * shared view model on every tick. While the timer runs, each tick also writes the elapsed and
 * remaining durations, and ticking is active only between onResume and onPause. View model events
 * start or cancel a CountdownTickTimer, and isRunning switches the tick interval between 1000 and
 * 100 ms and hides the set-time menu item. Gesture listeners turn vertical drags, taps, long
 * presses and pinches into minute and interval changes, and leaving this navigation destination
 * clears the view model's ready flag.
 */
package com.cyvenor.clocktimer

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import autostart.TickTimer
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import app.binding.timer.FragmentMainBinding
import logging.AppLog
import app.clocktimer.glue.CountdownTickTimer
import app.clocktimer.glue.CountdownViewModel
import app.clocktimer.glue.LanguageTaskCallbacks
import app.clocktimer.glue.LanguageViewModel
import app.clocktimer.glue.MultiCallbackAdapter
import app.clocktimer.glue.TimePickerFragment
import app.util.DurationUtils
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

/**
 * The main screen fragment shown in the main activity.
 */
@Suppress("TooManyFunctions")
class MainActivityFragment : Fragment(), MenuProvider, NavController.OnDestinationChangedListener {
    /**
     * Built in onCreate; the fragment owns its running flag, interval, offset and handler queue.
     */
    private lateinit var clockTimer: TickTimer
    val languageViewModel: LanguageViewModel by activityViewModels()
    val viewModel: CountdownViewModel by activityViewModels()
    private var keepScreenOnItem: MenuItem? = null
    /**
     * Mirrors isRunning. When true, each tick also computes the durations and the set-time menu
     * item is hidden.
     */
    private var showTenths = false

    private lateinit var binding: FragmentMainBinding

    /**
     * At most one countdown is kept; it is cancelled before being replaced, on dismissEvent and in
     * onPause.
     */
    private var countDownTimer: CountDownTimer?= null

    lateinit var gestureDetector: GestureDetectorCompat
    lateinit var scaleGestureDetector: ScaleGestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clockTimer = TickTimer(Looper.getMainLooper()) {
            let {
                val now = LocalDateTime.now(viewModel.clock)
                viewModel.mutableCurrentTime.value = now.toLocalTime()
                if (showTenths) {
                    val currentTime = LocalDateTime.now(viewModel.clock)
                    // Null when the timer state has no start time.
                    viewModel.elapsedDuration.value =
                        viewModel.timerState.value?.startDateTime?.let {
                            Duration.between(
                                it,
                                currentTime
                            )
                        }
                    // Null when there is no due time or when DurationUtils.isPositive rejects the
                    // difference, as when the due time has already passed.
                    viewModel.remainingDuration.value =
                        viewModel.timerState.value?.dueDateTime?.let {
                            val duration = Duration.between(currentTime, it)
                            if (DurationUtils.isPositive(duration)) {
                                duration
                            } else {
                                null
                            }
                        }
                }
            }

        }
        val context = requireContext()
        // The listeners read the binding only when a gesture arrives, so creating them before the
        // view exists is fine.
        gestureDetector = GestureDetectorCompat(context, GestureListener())
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        binding.bannerLanguageInstallRequired.banner.setLeftButtonListener(
            MultiCallbackAdapter(
                1, this
            )
        )
        binding.bannerLanguageUnsupported.banner.setRightButtonListener(
            MultiCallbackAdapter(
                1, this
            )
        )
        // Adds click and long-click action labels to the clock view for accessibility services.
        binding.fragmentMainContent.multiClockInclude.multiClockView.setAccessibilityDelegate(MultiClockAccessibilityDelegate())
        return binding.root
    }

    override fun onPause() {
        // Stops ticking and drops queued tick messages so none fires while paused; onResume
        // rebuilds the countdown from the stored trigger time.
        binding.fragmentMainContent.multiClockInclude.multiClockView.coachingEnabled = false
        clockTimer.running = false
        clockTimer.handler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        countDownTimer = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        clockTimer.running = true
        // Aligns ticks with wall-clock boundaries: wall time minus elapsedRealtime, modulo the
        // interval. For example, wall 1,000,000,750 and elapsed 500,000 give 750 for a 1000 ms
        // interval, so elapsedRealtime plus offset matches wall time modulo the interval.
        clockTimer.offsetMillis =
            (Calendar.getInstance().timeInMillis - SystemClock.elapsedRealtime()) % clockTimer.intervalMillis
        // Posts an immediate first tick.
        clockTimer.handler.sendEmptyMessageDelayed(0, 0)
        val triggerAt = viewModel.timerState.value?.triggerAtMillis
        // Re-posts the started event only if the trigger is still in the future, so the
        // startedEvent observer recreates the countdown; otherwise the duration is cleared.
        if (triggerAt != null && triggerAt > Instant.now(viewModel.clock).toEpochMilli()) {
            viewModel.mutableStartedEvent.value =
                CountdownViewModel.StartedEventArgs(triggerAt)
        } else {
            viewModel.mutableDuration.value = null
        }
        // Coaching is only switched on here; the observer below only switches it off.
        if (viewModel.coachingEnabled.value == true) {
            binding.fragmentMainContent.multiClockInclude.multiClockView.coachingEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
        languageViewModel.languageState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is LanguageViewModel.LanguageState.InstallRequired -> {
                    binding.bannerLanguageInstallRequired.banner.setRightButtonListener(
                        LanguageTaskCallbacks(
                            this,
                            state
                        )
                    )
                }
                else -> { }
            }
        })
        // Cleared again in onDestinationChanged when navigating away.
        viewModel.mutableReady.value = true

        viewModel.dismissEvent.observe(viewLifecycleOwner, {
            countDownTimer?.cancel()
            countDownTimer = null
        })

        viewModel.startedEvent.observe(viewLifecycleOwner, { args ->
            val millisInFuture = args!!.triggerAtRtcMillis - System.currentTimeMillis()
            countDownTimer?.cancel()
            countDownTimer = null
            countDownTimer = CountdownTickTimer(millisInFuture, this).start()
        })

        viewModel.isRunning.observe(viewLifecycleOwner, {
            showTenths = it
            // 100 ms ticks while running so tenths of a second can be shown.
            val intervalMillis = if (it) 100 else 1000
            if (clockTimer.intervalMillis != intervalMillis) {
                clockTimer.intervalMillis = intervalMillis
                if (clockTimer.running) {
                    clockTimer.handler.removeCallbacksAndMessages(null)
                    clockTimer.offsetMillis =
                        (Calendar.getInstance().timeInMillis - SystemClock.elapsedRealtime()) % clockTimer.intervalMillis
                    // Schedule the next tick on the next whole interval boundary.
                    val cur = SystemClock.elapsedRealtime() + clockTimer.offsetMillis
                    // Waits until the next interval boundary on the aligned clock. For example,
                    // with interval 100 and cur 12,345, 12345 % 100 is 45, so the tick is posted
                    // 55 ms from now on the uptime clock.
                    val realStart = SystemClock.uptimeMillis() + clockTimer.intervalMillis - (cur % clockTimer.intervalMillis)
                    clockTimer.handler.sendEmptyMessageAtTime(0, realStart)
                }
            }
            // Makes onPrepareMenu run again so the set-time item follows showTenths.
            requireActivity().invalidateOptionsMenu()
        })

        viewModel.settings.keepScreenOnLiveData.observe(viewLifecycleOwner, {
            // Stays null until onCreateMenu runs; that method reads the live data value directly.
            keepScreenOnItem?.isChecked = it
        })

        viewModel.coachingEnabled.observe(viewLifecycleOwner, {
            // This only switches coaching off. Switching it on happens in onResume while coaching
            // is still enabled.
            if (!it) {
                binding.fragmentMainContent.multiClockInclude.multiClockView.coachingEnabled = it
            }
        })

        binding.viewModel = languageViewModel
        binding.sharedViewModel = viewModel
        // Registered each time the view is created and removed by onDestinationChanged once the
        // destination changes.
        findNavController().addOnDestinationChangedListener(this)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_set_time -> {
                AppLog.logEvent(requireContext(), "set_time", "menu")
                TimePickerFragment().show(
                    parentFragmentManager,
                    "DueTimePickerDialogFragment"
                )
                true
            }
            R.id.setting_keep_screen_on -> {
                AppLog.logEvent(requireContext(), "keep_screen_on", "menu")
                // The new value comes from the item's current state; the checkmark itself is
                // updated by the keepScreenOnLiveData observer.
                val isChecked = !item.isChecked
                viewModel.settings.keepScreenOn = isChecked
                true
            }
            else -> {
                false
            }
        }

    override fun onDestinationChanged(
            controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // Any destination other than this one unregisters the listener and marks the view model
        // not ready.
        if (destination.id != R.id.mainActivityFragment) {
            controller.removeOnDestinationChangedListener(this)
            viewModel.mutableReady.value = false
        }
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        val item = menu.findItem(R.id.setting_keep_screen_on)
        // A null value counts as unchecked.
        item.isChecked = viewModel.settings.keepScreenOnLiveData.value == true
        keepScreenOnItem = item
    }

    override fun onPrepareMenu(menu: Menu) {
        menu.findItem(R.id.action_set_time).isVisible = !showTenths
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * 8 dp in pixels, e.g. 24 px at density 3; this is the largest horizontal drift a vertical
         * drag may have.
         */
        val touchSlop: Float
        var startMinutes: Int = 0

        init {
            val displayMetrics = this@MainActivityFragment.resources.displayMetrics
            touchSlop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F, displayMetrics
            )
        }

        /**
         * Returning true is what lets the detector deliver the later scroll, tap and long-press
         * callbacks. It also records the minutes this drag starts from.
         */
        override fun onDown(e: MotionEvent): Boolean {
            if (e.pointerCount > 1) {
                return false
            }
            startMinutes = viewModel.minutes.value ?: ZERO_INDEX
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            AppLog.log(this@MainActivityFragment, "Gesture.LongPress.multiClockView")
            TimePickerFragment().show(
                parentFragmentManager,
                "DueTimePickerDialogFragment"
            )
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Ignores multi-touch and drags that drift sideways beyond touchSlop.
            if (e1 == null || e1.pointerCount > 1 || e2.pointerCount > 1 ||
                abs(e1.x - e2.x) > touchSlop) {
                return false
            }
            // A vertical drag over the full clock height spans the 1..60 minute range.
            val dragDistance = e1.y - e2.y
            val ratio = dragDistance / binding.fragmentMainContent.multiClockInclude.multiClockView.height
            // For example, a clock 1000 px high dragged up 250 px gives ratio 0.25 and
            // round(14.75) = 15, so a start of 10 becomes 25. Dragging down gives a negative
            // change, and the result is clamped to 1..60.
            val minutes = (startMinutes + round(59 * ratio).toInt())
            viewModel.setMinutes(min(max(1, minutes), 60))
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (e.pointerCount > 1) {
                return false
            }
            AppLog.log(this@MainActivityFragment, "Gesture.SingleTap.multiClockView")
            // Each confirmed single tap adds one minute through the view model.
            viewModel.addMinute()
            return true
        }
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        var startScaleInterval: Int = 0
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scales the interval captured in onScaleBegin. For example, start 5 and factor 1.4
            // give 7.
            val interval = (round(detector.scaleFactor * startScaleInterval).toInt())
            viewModel.settings.timerMajorInterval = interval
            // The base implementation returns false, so the detector keeps measuring scaleFactor
            // from the gesture's start rather than from the last event.
            return super.onScale(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            AppLog.log(this@MainActivityFragment, "Gesture.Scale.setMajorTimerInterval")
            // Baseline for the whole pinch, read from the clock view's current major interval.
            startScaleInterval = binding.fragmentMainContent.multiClockInclude.multiClockView.timerMajorInterval
            return super.onScaleBegin(detector)
        }
    }

    class MultiClockAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            (host as? MultiClockView)?.let {
                // The actions are offered only while the clock view reports no active timer.
                if (!it.timerActive) {
                    info.addAction(
                        AccessibilityAction(
                            AccessibilityAction.ACTION_CLICK.id,
                            it.resources.getString(R.string.action_change_timer_interval)
                        )
                    )
                    info.addAction(
                        AccessibilityAction(
                            AccessibilityAction.ACTION_LONG_CLICK.id,
                            it.resources.getString(R.string.action_set_time)
                        )
                    )
                }
            }
        }

    }

    companion object {
        /**
         * Fallback start minutes for a drag when the view model has no minutes value.
         */
        const val ZERO_INDEX = 0
    }
}
