/*
 * Draws a running timer as a pie wedge for the seconds left and a thin ring for the milliseconds
 * left in the current minute, plus a pointer and bullhorn icon at the next announcement minute.
 * Each setter turns its value into a sweep or angle at once and redraws only while active, so
 * onDraw just paints the cached numbers. The two reveal progresses scale the sweeps between 0 and
 * 1 and are exposed as FloatProperty objects, which MultiClockView animates to grow the shapes in.
 * The centre and radii start at 0 until onSizeChanged runs.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.FloatProperty
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.cyvenor.clocktimer.R
import util.dpToPx
import multiclock.BullhornIconFactory
import java.time.LocalTime

class TimerCountdownView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // Eight greens, three yellows and one red, spaced evenly from 3 o'clock; finishTime turns the
    // gradient so it starts at the finish minute. The wedge runs backwards from there, so its
    // finish edge meets the red end: with 15 minutes left, the -90 degree wedge covers only the
    // last quarter, yellow to red.
    private val gradient = SweepGradient(
        0f,
        0f,
        intArrayOf(
            Color.GREEN, Color.GREEN,
            Color.GREEN, Color.GREEN,
            Color.GREEN, Color.GREEN,
            Color.GREEN, Color.GREEN,
            Color.YELLOW, Color.YELLOW,
            Color.YELLOW, Color.RED
        ),
        null
    )

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        alpha = 180
        style = Paint.Style.FILL
        shader = gradient
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        alpha = 180
        style = Paint.Style.STROKE
        // The same colours for the minute ring, turned -90 degrees once so they start at 12
        // o'clock, where the ring begins.
        shader = SweepGradient(
            0f,
            0f,
            intArrayOf(
                Color.GREEN, Color.GREEN,
                Color.GREEN, Color.GREEN,
                Color.GREEN, Color.GREEN,
                Color.GREEN, Color.GREEN,
                Color.YELLOW, Color.YELLOW,
                Color.YELLOW, Color.RED
            ),
            null
        ).apply {
            // getLocalMatrix only fills the shared matrix, which reset clears at once, so the
            // rotation is the only transform set.
            getLocalMatrix(scratchMatrix)
            scratchMatrix.reset()
            scratchMatrix.preRotate(-90.0f)
            setLocalMatrix(scratchMatrix)
        }
        strokeWidth = dpToPx(this@TimerCountdownView, 12)
    }

    // The icon is built by BullhornIconFactory the first time an announcement is drawn.
    private val bullhornDrawableHolder: Lazy<Drawable> = lazy(BullhornIconFactory(context, this))

    private val pointerSize = dpToPx(this, 5)
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    // A triangle with its tip at the origin and its base pointerSize above it; once the canvas
    // moves to the rim, the tip touches the circle and points at the centre.
    private val pointerPath = Path().apply {
        lineTo(-pointerSize, -pointerSize)
        lineTo(pointerSize, -pointerSize)
        lineTo(0.0f, 0.0f)
    }
    var pointerColor: Int = Color.BLUE

    private val bullhornHalfHeight = dpToPx(this, 24) / 2.0f
    private val bullhornHalfWidth = dpToPx(this, 24) / 2.0f
    private val bullhornGap = dpToPx(this, 3)

    private var secondsSweep = 0.0f
    private var minuteSweep = 0.0f

    private var centerX = 0f
    private var centerY = 0f
    private var finishAngle = 0f
    private var nextAnnouncementAngle: Float? = null

    private var radius = 0f
    private var strokeRadius = 0f

    // Only the minute counts: minute * 6 - 90 puts minute 0 at the top and minute 15 at 0 degrees.
    // The fill gradient is turned to match, while null resets the angle to 0 but leaves the
    // gradient as it was.
    var finishTime: LocalTime? = null
        set(value) {
            field = value
            value?.let {
                finishAngle = it.minute * 6.0f - 90.0f
                gradient.getLocalMatrix(scratchMatrix)
                scratchMatrix.reset()
                scratchMatrix.preRotate(finishAngle)
                gradient.setLocalMatrix(scratchMatrix)
            } ?: run {
                finishAngle = 0.0f
            }
        }

    var active = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var nextAnnouncementTime: LocalTime? = null
        set(value) {
            if (field != value) {
                field = value
                // Stored without the -90 shift, because onDraw rotates and then moves up, so 0
                // already means the top; for example, minute 45 gives 270.
                nextAnnouncementAngle = value?.let { it.minute * 6.0f }
                if (active) {
                    invalidate()
                }
            }
        }

    var minuteMillisRemaining = 0
        set(value) {
            require(value in 0..60000)
            if (field != value) {
                field = value
                // At 0.006 degrees per millisecond, a full minute is one turn backwards: 60000 ms
                // gives -360 and 15000 ms gives -90, scaled by the reveal progress.
                minuteSweep = -0.006f * minuteMillisRemaining * minuteMillisRemainingRevealProgress
                if (active) {
                    invalidate()
                }
            }
        }

    var minuteMillisRemainingRevealProgress = 1.0f
        set(value) {
            require(value in 0.0f..1.0f)
            field = value
            minuteSweep = -0.006f * minuteMillisRemaining * value
            if (active) {
                invalidate()
            }
        }

    var secondsRemaining = 0
        set(value) {
            require(value >= 0)
            if (field != value) {
                field = value
                // At 0.1 degrees per second, 3600 s makes a full turn and 900 s gives -90 degrees.
                secondsSweep = -0.1f * value * secondsRemainingRevealProgress
                if (active) {
                    invalidate()
                }
            }
        }

    var secondsRemainingRevealProgress = 1.0f
        set(value) {
            require(value in 0.0f..1.0f)
            field = value
            secondsSweep = -0.1f * secondsRemaining * value
            if (active) {
                invalidate()
            }
        }

    // Reads pointerColor from the layout attributes, blue by default, and recycles the array even
    // if reading fails.
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.TimerCountdownView, 0, 0)
            .apply {
                try {
                    pointerColor = getColor(R.styleable.TimerCountdownView_pointerColor, Color.BLUE)
                    pointerPaint.color = pointerColor
                } finally {
                    recycle()
                }
            }
    }

    override fun onDraw(canvas: Canvas) {
        if (active) {
            canvas.translate(centerX, centerY)
            // A sweep of 0 is skipped; the wedge runs back from finishAngle, while the ring starts
            // at the top.
            if (secondsSweep != 0.0f) {
                canvas.drawArc(
                    -radius, -radius, radius, radius,
                    finishAngle,
                    secondsSweep,
                    true,
                    fillPaint
                )
            }
            if (minuteSweep != 0.0f) {
                canvas.drawArc(
                    -strokeRadius, -strokeRadius, strokeRadius, strokeRadius,
                    -90.0f,
                    minuteSweep,
                    false,
                    strokePaint
                )
            }
            // Rotates to the announcement minute, moves to the rim for the pointer, then past the
            // gap to the icon centre, and rotates back so the icon stays upright before shifting
            // by half its size.
            nextAnnouncementAngle?.let { angle ->
                canvas.rotate(angle)
                canvas.translate(0.0f, -radius)
                canvas.drawPath(pointerPath, pointerPaint)
                canvas.translate(0.0f, -bullhornHalfHeight - bullhornGap - pointerSize)
                canvas.rotate(-angle)
                canvas.translate(-bullhornHalfWidth, -bullhornHalfHeight)
                bullhornDrawableHolder.value.draw(canvas)
            }
        }
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)
        if (active) {
            val text = resources.getString(R.string.accessibility_text_visual_countdown_active)
            event.text.add(text)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2.0f
        centerY = h / 2.0f
        // The wedge keeps a 36 dp margin inside the smaller side; the ring sits inside it by half
        // the 12 dp stroke plus 2 dp, so the stroke ends 2 dp inside the wedge edge.
        radius = w.coerceAtMost(h) / 2.0f - dpToPx(this, 36)
        strokeRadius = radius - strokePaint.strokeWidth / 2.0f - dpToPx(this, 2)
    }

    companion object {
        /**
         * Lets ObjectAnimator drive the reveal through the checked setter; MultiClockView animates
         * it from 0 to 1.
         */
        class MinuteMillisRevealProperty
            : FloatProperty<TimerCountdownView>("minuteMillisRemainingRevealProgress") {
            override fun get(obj: TimerCountdownView) = obj.minuteMillisRemainingRevealProgress

            override fun setValue(obj: TimerCountdownView, value: Float) {
                obj.minuteMillisRemainingRevealProgress = value
            }
        }

        class SecondsRevealProperty
            : FloatProperty<TimerCountdownView>("secondsRemainingRevealProgress") {
            override fun get(obj: TimerCountdownView) = obj.secondsRemainingRevealProgress

            override fun setValue(obj: TimerCountdownView, value: Float) {
                obj.secondsRemainingRevealProgress = value
            }
        }

        @JvmStatic
        val PROPERTY_MINUTE_MILLIS_REMAINING_REVEAL_PROGRESS: FloatProperty<TimerCountdownView> =
            MinuteMillisRevealProperty()

        @JvmStatic
        val PROPERTY_SECONDS_REMAINING_REVEAL_PROGRESS: FloatProperty<TimerCountdownView> =
            SecondsRevealProperty()

        /**
         * One matrix is shared by every instance for shader rotations; each use resets it first,
         * so nothing carries over.
         */
        private val scratchMatrix = Matrix()
    }
}
