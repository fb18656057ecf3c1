/*
 * Draws only the hour and minute hands of a clock for the time in selectedDueTime, and nothing
 * when it is null. onSizeChanged builds both hand shapes as paths around the origin pointing
 * straight up, so it has to run before onDraw can show visible hands. onDraw then moves the origin
 * to the view center and rotates the canvas once for each hand. Accessibility events carry one of
 * two fixed strings, depending on whether a time is set.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.cyvenor.clocktimer.R
import multiclock.DueTimeProperty
import util.dpToPx
import java.time.LocalTime
import kotlin.math.min

class TimerDueTimePickerView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0)
{
    /**
     * Holds the value behind selectedDueTime; that property delegates its get and set to this
     * object.
     */
    private val selectedDueTimeProperty = DueTimeProperty(this)
    var selectedDueTime: LocalTime? by selectedDueTimeProperty

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hourPath = Path()
    private val minutePath = Path()

    private var centerX = 0f
    private var centerY = 0f

    /**
     * Color int 0 is fully transparent, so without the dial color attribute the hands are drawn as
     * outlines only.
     */
    private var fillColor = 0
    private var strokeColor = Color.BLUE
    private var radius = 150f

    init {
        paint.color = Color.BLUE
        paint.style = Paint.Style.FILL_AND_STROKE

        context.theme
            .obtainStyledAttributes(attrs, R.styleable.TimerDueTimePickerViewStyleable, 0, 0)
            .apply {
                try {
                    fillColor = getColor(
                        R.styleable.TimerDueTimePickerViewStyleable_timerDueTimePickerDialColor,
                        0)
                    strokeColor = getColor(
                        R.styleable.TimerDueTimePickerViewStyleable_timerDueTimePickerStrokeColor,
                        Color.BLUE)
                }
                finally {
                    recycle()
                }
            }
    }

    /**
     * Paints the same path twice with the shared paint, fill first and then outline, so the paint
     * is left with the stroke color and style afterwards.
     */
    fun drawHand(canvas: Canvas, path: Path) {
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.translate(centerX, centerY)

        // Six degrees per minute: for minute 15 the canvas turns 90 degrees, and the upward minute
        // path points right.
        selectedDueTime?.also { dueTime ->
            canvas.rotate(6f * dueTime.minute)
            drawHand(canvas, minutePath)

            // Keep the hour hand from being drawn over the minute hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                canvas.clipOutPath(minutePath)
            else
                canvas.clipPath(minutePath, Region.Op.DIFFERENCE)

            // The canvas is still turned by the minute angle, so that angle is taken back out. For
            // 3:30 this gives 90 + 15 - 180 = -75, which leaves the hour hand at 105 degrees.
            // Hours 12 to 23 give angles past 360, and these land on the same positions.
            canvas.rotate(30f * dueTime.hour + 0.5f * dueTime.minute - 6f * dueTime.minute)
            drawHand(canvas, hourPath)
        }
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)

        if (selectedDueTime == null)
            event.text.add(resources.getString(R.string.accessibility_text_timer_due_time_not_set))
        else
            event.text.add(resources.getString(R.string.accessibility_text_timer_due_time))
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        centerX = width / 2f
        centerY = height / 2f

        // Leaves a 2 dp margin inside the smaller side of the view.
        radius = min(width, height) / 2f - dpToPx(this@TimerDueTimePickerView, 2)

        // A rewound path starts at the origin, so this traces a pointed five-sided hand 8 dp wide.
        // It reaches half the radius plus 4 dp, and the taper begins at 90% of that length.
        hourPath.apply {
            rewind()
            val w = dpToPx(this@TimerDueTimePickerView, 8)/2
            val h = radius * 0.5f + dpToPx(this@TimerDueTimePickerView, 4)
            lineTo(-w, 0f)
            lineTo(-w, -0.9f * h)
            lineTo(0f, -h)
            lineTo(w, -0.9f * h)
            lineTo(w, 0f)
        }
        // Thinner and longer than the hour hand: 4 dp wide, 80% of the radius long, tapering from
        // 75%.
        minutePath.apply {
            rewind()
            val w = dpToPx(this@TimerDueTimePickerView, 4)/2
            val h = radius * 0.8f
            lineTo(-w, 0f)
            lineTo(-w, -0.75f * h)
            lineTo(0f, -h)
            lineTo(w, -0.75f * h)
            lineTo(w, 0f)
        }
    }
}
