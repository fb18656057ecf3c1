/*
 * Stacks a clock face, an interval picker, a due-time picker, a countdown display and a coaching
 * touch mark, all inflated from one layout, and keeps them in step. Most timer properties pass
 * straight through to a child view, while displayTime also turns the interval picker so that its
 * zero follows the current minute. timerActive cross-fades between the interval picker and the
 * countdown and starts or cancels the countdown's reveal animators. coachingEnabled runs a
 * blinking touch mark and a minute sweep. The minute kept in timerPickerMinuteOffset is shared by
 * the picker rotation code and the touch mark position.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.cyvenor.clocktimer.R
import util.dpToPx
import java.time.LocalTime
import kotlin.math.cos
import kotlin.math.sin
import multiclock.AnimationUpdateListener
import multiclock.ClearSelectionOnAnimationEnd
import multiclock.CircleOutlineProvider
import multiclock.HideOnAnimationEnd

class MultiClockView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Children are looked up on first use, after init has inflated the layout; the !! makes a
    // missing id fail at that first access.
    private val clockHandsView by lazy { findViewById<ClockHandsView>(R.id.clockHands)!! }
    private val dueTimePickerView by lazy { findViewById<TimerDueTimePickerView>(R.id.dueTimePicker)!! }
    val intervalPickerView by lazy { findViewById<TimerIntervalPickerView>(R.id.intervalPicker)!! }
    private val countdownView by lazy { findViewById<TimerCountdownView>(R.id.countdown)!! }
    val touchMarkView by lazy { findViewById<View>(R.id.touchMark)!! }

    // Held as a Lazy so timerActive can check isInitialized and skip cancelling an animator that
    // was never built; it grows the countdown's minute ring in after a 300 ms pause.
    private val minuteMillisAnimatorHolder = lazy {
        ObjectAnimator.ofFloat(
            countdownView,
            TimerCountdownView.PROPERTY_MINUTE_MILLIS_REMAINING_REVEAL_PROGRESS,
            0.0f, 1.0f
        ).apply {
            interpolator = AccelerateInterpolator()
            startDelay = 300
            duration = 500
        }
    }

    // Reveals the seconds wedge over 7 s, fast at first and then slowing; it is built on the first
    // timer start.
    private val secondsAnimatorHolder = lazy {
        ObjectAnimator.ofFloat(
            countdownView,
            TimerCountdownView.PROPERTY_SECONDS_REMAINING_REVEAL_PROGRESS,
            0.0f, 1.0f
        ).apply {
            duration = 7000
            interpolator = DecelerateInterpolator()
        }
    }

    // Unchanged values are ignored, so the hands and picker are only touched when the time really
    // moves; the picker gets only the minute.
    var displayTime: LocalTime = LocalTime.MIN
        set(value) {
            if (field != value) {
                field = value
                clockHandsView.displayTime = value
                setTimerPickerMinuteOffset(value.minute)
            }
        }

    // The two views fade in opposite directions, and a view is only set to GONE once its fade-out
    // has ended, so it stays visible while fading.
    var timerActive = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    intervalPickerView.animate()
                        .alpha(0.0f)
                        .withEndAction {
                            intervalPickerView.visibility = View.GONE
                            intervalPickerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
                        }
                } else {
                    intervalPickerView.visibility = View.VISIBLE
                    // While the timer ran, setTimerPickerMinuteOffset left the rotation alone, so
                    // it is set directly here at 6 degrees per minute; for example, offset 20
                    // gives 120 degrees.
                    intervalPickerView.rotation = 6.0f * (timerPickerMinuteOffset ?: INITIAL_MINUTE_OFFSET)
                    intervalPickerView.animate()
                        .alpha(1.0f)
                }

                countdownView.active = value
                if (value) {
                    countdownView.visibility = View.VISIBLE
                    countdownView.animate()
                        .alpha(1.0f)
                } else {
                    countdownView.animate()
                        .alpha(0.0f)
                        .withEndAction {
                            countdownView.visibility = View.GONE
                            countdownView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
                        }
                }

                if (value) {
                    // Progress is reset before starting, so the wedge grows from empty rather than
                    // jumping to full.
                    countdownView.secondsRemainingRevealProgress = 0.0f
                    secondsAnimatorHolder.value.start()
                } else {
                    // isInitialized is checked first, because reading value would otherwise create
                    // an animator only to cancel it.
                    if (secondsAnimatorHolder.isInitialized() && secondsAnimatorHolder.value.isStarted) {
                        secondsAnimatorHolder.value.cancel()
                    }
                    if (minuteMillisAnimatorHolder.isInitialized() && minuteMillisAnimatorHolder.value.isStarted) {
                        minuteMillisAnimatorHolder.value.cancel()
                    }
                }
            }
        }

    var coachingEnabled = false
        set(value) {
            if (field != value) {
                field = value

                if (value) {
                    // After 500 ms, places the touch mark 5 minutes past the picker's current
                    // offset, unless coaching was switched off meanwhile.
                    postDelayed({
                        if (coachingEnabled) {
                            moveTouchMark(computeTouchMarkPosition(5))
                            touchMarkView.visibility = View.VISIBLE
                        }
                    }, 500)

                    // Start blinking animation
                    this.blinkAnimator = ValueAnimator.ofInt(1, 0, 1, 0).apply {
                        // The values 1,0,1,0 make the mark pressed, released, pressed, released
                        // within each 500 ms run, repeating until cancelled.
                        startDelay = 1000
                        duration = 500
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener { touchMarkView.isPressed = it.animatedValue as Int > 0 }
                        addListener(HideOnAnimationEnd(this@MultiClockView))
                    }.also {
                        it.start()
                    }

                    // Animates a minute value from 5 to 60 over 5 s, starting 2 s after coaching
                    // begins, and hands it to AnimationUpdateListener on each frame.
                    this.minuteAnimator = ValueAnimator.ofInt(5, 60).apply {
                        addUpdateListener(AnimationUpdateListener(this@MultiClockView))
                        interpolator = AccelerateDecelerateInterpolator()
                        startDelay = 2000
                        duration = 5000
                        addListener(ClearSelectionOnAnimationEnd(this@MultiClockView))
                    }.also {
                        it.start()
                    }
                } else {
                    // Both animators are cancelled and dropped; the delayed placement above also
                    // checks coachingEnabled, so it will not show the mark again.
                    touchMarkView.visibility = View.GONE
                    minuteAnimator?.cancel()
                    minuteAnimator = null
                    blinkAnimator?.cancel()
                    blinkAnimator = null
                }
            }
        }

    var nextAnnouncementTime: LocalTime?
        get() = countdownView.nextAnnouncementTime
        set(value) {
            countdownView.nextAnnouncementTime = value
        }

    var selectedDueTime: LocalTime?
        get() = dueTimePickerView.selectedDueTime
        set(value) {
            dueTimePickerView.selectedDueTime = value
        }

    var selectedTimerInterval: Int?
        get() = intervalPickerView.selectedTimerInterval
        set(value) {
            intervalPickerView.selectedTimerInterval = value
        }

    var timerFinishTime: LocalTime?
        get() = countdownView.finishTime
        set(value) {
            countdownView.finishTime = value
        }

    var timerMajorInterval: Int
        get() = intervalPickerView.majorInterval
        set(value) {
            intervalPickerView.majorInterval = value
        }

    var timerRemainingMinuteMillis: Int
        get() = countdownView.minuteMillisRemaining
        set(value) {
            // The old value is checked before it is replaced: if the countdown had 0 minute
            // millis, the ring reveal restarts from 0, so the arc grows in instead of appearing at
            // once.
            if (countdownView.minuteMillisRemaining == 0) {
                countdownView.minuteMillisRemainingRevealProgress = 0.0f
                minuteMillisAnimatorHolder.value.start()
            }
            countdownView.minuteMillisRemaining = value
        }

    var timerRemainingSeconds: Int
        get() = countdownView.secondsRemaining
        set(value) {
            countdownView.secondsRemaining = value
        }

    // Centre and radius of the circle that the touch mark is placed on, set in onSizeChanged; the
    // radius stays 100 until a size is known.
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius = 100f

    private var minuteAnimator: ValueAnimator? = null
    var blinkAnimator: ValueAnimator? = null

    // Minute the interval picker is turned to; it is null until displayTime first changes, and
    // INITIAL_MINUTE_OFFSET is used in its place.
    private var timerPickerMinuteOffset: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_multi_clock, this, true)
        // Clips the clock and its children to the outline supplied by CircleOutlineProvider.
        outlineProvider = CircleOutlineProvider(this)
        clipToOutline = true
        isSaveEnabled = true
    }

    // Both dimensions get the smaller offered size as an AT_MOST limit, so the clock asks for a
    // square; for example, 400 by 600 becomes at most 400 by 400.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val mode = MeasureSpec.AT_MOST
        val squareSpec = MeasureSpec.makeMeasureSpec(Math.min(width, height), mode)
        super.onMeasure(squareSpec, squareSpec)
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)
        val timeString = resources.getString(R.string.accessibility_text_analog_clock)
        event.text.add(timeString)
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        // The size is halved with integer division and then reduced by 24 dp; for example, a 400
        // px wide view with 24 dp equal to 48 px gives centerX and radius of 152.
        centerX = this.width / 2 - dpToPx(this, 24)
        centerY = this.height / 2 - dpToPx(this, 24)
        radius = this.width / 2 - dpToPx(this, 24)
    }

    fun setOnTimerIntervalSelectionChangedListener(listener: TimerIntervalPickerView.OnTimerIntervalSelectionChangedListener?) {
        intervalPickerView.setOnTimerIntervalSelectionChangedListener(listener)
    }

    // Records the new minute and, while no timer runs, turns the picker 6 degrees per minute. The
    // first offset is applied at once, and later ones animate only forward, so a smaller minute
    // wraps round: 58 to 2 gives 2 - 58 = -56, plus 60 is 4, a 24 degree turn.
    private fun setTimerPickerMinuteOffset(minuteOffset: Int) {
        timerPickerMinuteOffset.let { currentOffset ->
            if (currentOffset != minuteOffset) {
                timerPickerMinuteOffset = minuteOffset
                if (!timerActive) {
                    if (currentOffset == null) {
                        intervalPickerView.rotation = 6.0f * minuteOffset
                    } else {
                        var rotationChange = minuteOffset - currentOffset
                        if (rotationChange <= 0) {
                            rotationChange += 60
                        }
                        intervalPickerView.animate().rotationBy(rotationChange * 6.0f)
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_MINUTE_OFFSET = 0

        /** The touch mark shows pressed while the blink animator's value is above 0. */
        fun updateTouchMarkPressed(view: MultiClockView, animator: ValueAnimator) {
            view.touchMarkView.isPressed = animator.animatedValue as Int > 0
        }

        /**
         * Turns a minute count past the picker's offset into a point on the circle, with minute 0
         * at -90 degrees, the top; sums of 60 or more wrap once. For example, offset 0 plus 5
         * gives (5 - 15) * 6 = -60 degrees, so x = centerX + 0.5 * radius and y = centerY - 0.866
         * * radius, up and to the right.
         */
        fun MultiClockView.computeTouchMarkPosition(minuteOffset: Int): Pair<Float, Float> {
            val adjustedMinuteOffset = (timerPickerMinuteOffset ?: INITIAL_MINUTE_OFFSET).let { offset ->
                (offset + minuteOffset).let {
                    if (it >= 60) it - 60 else it
                }
            }
            val rotationRadians = (adjustedMinuteOffset - 15) * (Math.PI / 180) * 6.0
            val xCoordinate = radius * cos(rotationRadians).toFloat()
            val yCoordinate = radius * sin(rotationRadians).toFloat()
            return Pair(centerX + xCoordinate, centerY + yCoordinate)
        }

        /**
         * The mark is positioned by translation, so these values are offsets from its laid-out
         * place.
         */
        fun MultiClockView.moveTouchMark(tuple: Pair<Float, Float>) {
            touchMarkView.translationX = tuple.first
            touchMarkView.translationY = tuple.second
        }
    }
}
