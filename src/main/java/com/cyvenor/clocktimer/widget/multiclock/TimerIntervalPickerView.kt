/*
 * Shows a circular minute picker for 1 to 60 minutes. It draws a ring with a position for each
 * minute, labelled markers every majorInterval minutes, an arc from the top round to the selected
 * minute, and an enlarged marker on the selection. A touch that lands in the outer band selects a
 * minute and starts a drag. Moves update the selection, and lifting the finger ends the drag and
 * calls performClick, which reports the minutes to the listener. A click without a drag, such as
 * one from accessibility services, steps the selection forward by one. Setting the selection
 * changes the rotation angle and the arc radius comes from onSizeChanged, and each of these
 * rebuilds the arc path.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.binding.timer.LayoutMultiClockBindingImpl
import com.cyvenor.clocktimer.R
import util.dpToPx
import autostart.Point
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

class TimerIntervalPickerView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0)
{

    /**
     * Declares no methods; performClick casts whatever is registered to the binding's listener
     * type.
     */
    interface OnTimerIntervalSelectionChangedListener

    private var defaultColor = Color.BLUE
    private var accentColor = Color.YELLOW
    private var selectedTextColor = Color.BLUE
    private var tickColor = Color.WHITE
    private var activeColor = Color.BLUE

    private var radius = 150f
    private var centerX = 0f
    private var centerY = 0f

    /**
     * Normal marker radius; the ring's stroke width is also derived from it, 12 dp - 2 dp = 10 dp.
     */
    private val labelRadius = dpToPx(this@TimerIntervalPickerView, 12)
    private val selectedLabelRadius = dpToPx(this@TimerIntervalPickerView, 24)

    private val dialPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            strokeWidth = labelRadius - dpToPx(this@TimerIntervalPickerView, 2)
            style = Paint.Style.STROKE
        }
    private val markerPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: TextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            style = Paint.Style.FILL_AND_STROKE
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                resources.displayMetrics)
        }
    private val tickPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            style = Paint.Style.STROKE
        }
    private val selectionPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(this@TimerIntervalPickerView, 7)
        }
    /**
     * A small triangle with its tip at the origin and its 10 dp base 5 dp above it. drawMarker
     * shifts it so the tip touches the marker's edge nearest the dial center.
     */
    private val pointerPath =
        Path().apply {
            val w = dpToPx(this@TimerIntervalPickerView, 10)
            val h = -w/2
            lineTo(h, h)
            lineTo(w/2, h)
            lineTo(0f, 0f)
        }

    private var selectedArc: Path? = null
    private var selectedArcRadius = 0f
    private var selectedRotationAngle = 0f

    /**
     * Each minute is 6 degrees, so 15 maps to 90 and 60 to a full 360. null maps to 0, which
     * removes the arc.
     */
    private var selectedInterval: Int? = null
        private set(value) {
            if (field != value) {
                field = value
                selectedTimerIntervalRotationAngle =
                    if (value != null)
                        6f * value
                    else
                        0f
            }
        }

    /**
     * Values outside 1 to 60, or equal to the current one, are ignored without an error.
     */
    var majorInterval = 5
        set(value) {
            if (field != value && value in (1..60)) {
                field = value
                invalidate()
            }
        }

    // Label text of each minute, with the offset that centers it on its marker.
    private val labels =
        (1..60)
        .map {
            // The offset is minus half the text width and plus half the text height. With the text
            // drawn at that point, both axes are centered on the marker. It relies on textPaint
            // being declared above, and list index minute - 1 holds that minute's label.
            it.toString()
            .let { text ->
                Pair(
                    Point(
                        -textPaint.measureText(text) / 2f,
                        textBounds
                            .let {
                                textPaint.getTextBounds(text, 0, text.length, it)
                                it.height()
                            }
                            .toFloat() / 2f),
                    text)
            }
        }

    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.TimerIntervalPickerViewStyleable, 0, 0)
            .apply {
                try {
                    defaultColor = getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalPickerDialColor,
                        Color.BLUE)
                    accentColor = getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalPickerAccentColor,
                        Color.YELLOW)

                    // The tick color goes into both the field and the paint that draws ticks.
                    getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalMinuteTickColor,
                        Color.WHITE)
                        .let {
                            tickColor = it
                            tickPaint.color = it
                        }
                    getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalPickerActiveColor,
                        Color.BLUE)
                        .also {
                            activeColor = it
                        }
                    // If no label color is given, the selected marker's text uses the dial color.
                    getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalLabelColor,
                        defaultColor)
                        .also {
                            selectedTextColor = it
                        }
                    // Only a starting value; onDraw sets the dial color again on every frame from
                    // the drag state.
                    dialPaint.color = defaultColor
                    getColor(
                        R.styleable.TimerIntervalPickerViewStyleable_timerIntervalPickerSelectionColor,
                        defaultColor)
                        .also {
                            selectionPaint.color = it
                        }
                }
                finally {
                    recycle()
                }
            }
    }

    /**
     * Rebuilds the arc only when the radius actually changes.
     */
    private var selectedTimerIntervalArcRadius: Float
        get() = selectedArcRadius
        set(value) {
            if (selectedArcRadius != value) {
                selectedArcRadius = value
                updateSelectedArc()
            }
        }

    /**
     * Rebuilds the arc only when the angle actually changes.
     */
    private var selectedTimerIntervalRotationAngle: Float
        get() = selectedRotationAngle
        set(value) {
            if (selectedRotationAngle != value) {
                selectedRotationAngle = value
                updateSelectedArc()
            }
        }

    var selectedTimerInterval: Int?
        get() = selectedInterval
        set(value) {
        // Throws IllegalArgumentException for values outside 1 to 60. null clears the selection.
        require(value == null || value in (1..60))

        if (selectedInterval != value) {
            selectedInterval = value
            invalidate()
        }
    }

    /**
     * Draws around the current canvas origin, so callers first rotate and translate to the
     * minute's position on the ring. labelIndex is 1-based.
     */
    fun drawMarker(
        canvas: Canvas,
        labelIndex: Int,
        ovalRadius: Float,
        ovalFillColor: Int,
        textColor: Int?,
        ovalBorderColor: Int?
    ) {
        markerPaint.color = ovalFillColor
        markerPaint.style = Paint.Style.FILL
        canvas.drawCircle(0f, 0f, ovalRadius, markerPaint)
        if (ovalBorderColor != null) {
            markerPaint.color = ovalBorderColor
            markerPaint.style = Paint.Style.STROKE
            canvas.drawCircle(0f, 0f, ovalRadius, markerPaint)
        }

        canvas.save()
            canvas.translate(0f, ovalRadius)
            markerPaint.color = textColor ?: defaultColor
            markerPaint.style = Paint.Style.FILL
            canvas.drawPath(pointerPath, markerPaint)
        canvas.restore()

        val label = labels[labelIndex - 1]
        textPaint.color = textColor ?: defaultColor
        canvas.drawText(label.second, label.first.x, label.first.y, textPaint)
    }

    /**
     * Sweeps clockwise from the top (-90 degrees) by the selection angle, starting a new contour.
     * A full 360 uses addCircle instead of an arc, and no selection leaves the arc null so that
     * onDraw skips it.
     */
    fun updateSelectedArc() {
        selectedArc =
            if (selectedTimerIntervalRotationAngle > 0f) {
                Path().also {
                    if (selectedTimerIntervalRotationAngle < 360f)
                        it.arcTo(
                            -selectedTimerIntervalArcRadius,
                            -selectedTimerIntervalArcRadius,
                            selectedTimerIntervalArcRadius,
                            selectedTimerIntervalArcRadius,
                            -90f,
                            selectedTimerIntervalRotationAngle,
                            true
                        )
                    else
                        it.addCircle(
                            0f,
                            0f,
                            selectedTimerIntervalArcRadius,
                            Path.Direction.CW
                        )
                }
            }
            else
                null
    }

    /**
     * Maps a touch point to a minute and selects it if it lies in the band between width/2 - 48 dp
     * and width/2 from the center. Straight above the center, atan2 gives -90 degrees; -90 / 6 +
     * 15 + 60 = 60 and 60 % 60 = 0, which becomes 60. To the right it gives 0 + 75 = 75, which
     * becomes 15; below it gives 90, which becomes 30.
     */
    fun selectAt(x: Float, y: Float): Boolean {
        // -1 stays for touches outside the band, so the range check below fails and the selection
        // is kept.
        var interval = -1

        val dx = x - centerX
        val dy = y - centerY
        val distance = hypot(dx, dy)

        val canBeSelected = width/2f - 2*selectedLabelRadius <= distance && distance <= width/2f

        if (canBeSelected) {
            // Angle of the touch point in minutes, counted clockwise from the top.
            interval = (round(Math.toDegrees(atan2(dy, dx).toDouble()) / 6).toInt() + 15 + 60) % 60

            if (interval == 0)
                interval = 60
        }

        // Assigns through the private setter, which updates the arc; redrawing is left to the
        // caller.
        return (interval in (1..60))
            .also {
                if (it)
                    selectedInterval = interval
            }
    }

    /**
     * Draws the ring, then the arc, then the 60 minute positions, with the selected marker last so
     * that it sits on top.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.translate(centerX, centerY)

        // The ring takes the active color only while a drag is in progress.
        dialPaint.color = if (dragging) activeColor else defaultColor
        canvas.drawCircle(0f, 0f, radius, dialPaint)
        selectedArc?.apply { canvas.drawPath(this, selectionPaint) }

        for (minMark in 1..60) {
            canvas.save()
            canvas.rotate(minMark * 6f)
                canvas.translate(0f, -radius)

                // Checked before majorInterval, so the top position always gets the accent dot,
                // even when 60 is a multiple of it.
                if (minMark == 60) {
                    markerPaint.color = accentColor

                    markerPaint.style = Paint.Style.FILL
                    canvas.drawCircle(0f, 0f, dialPaint.strokeWidth/2, markerPaint)
                }
                else if (minMark % majorInterval == 0)
                    // A labelled marker filled with the tick color, text and pointer in the ring's
                    // current color, and no border.
                    drawMarker(
                        canvas,
                        minMark,
                        labelRadius,
                        tickColor,
                        dialPaint.color,
                        null)
                else {
                    // Other minutes get a radial tick as long as the ring is thick.
                    val radius = dialPaint.strokeWidth/2
                    canvas.drawLine(0f, -radius, 0f, radius, tickPaint)
                }
            canvas.restore()
        }

        // The selected marker grows to the larger radius while dragging.
        selectedInterval?.also {
            canvas.save()
                canvas.rotate(selectedRotationAngle)
                canvas.translate(0f, -radius)
                drawMarker(
                    canvas,
                    it,
                    labelRadius.let { if (dragging) selectedLabelRadius else it },
                    accentColor,
                    selectedTextColor,
                    accentColor)
            canvas.restore()
        }
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)

        // A missing selection is treated as 0, which picks the "not set" text.
        val selectedInterval = selectedInterval ?: 0

        event.text.add(
            if (selectedInterval > 0)
                resources.getString(
                    R.string.accessibility_text_timer_interval_picker,
                        resources.getQuantityString(
                            R.plurals.accessibility_plural_minutes,
                            selectedInterval,
                            selectedInterval))
            else
                resources.getString(R.string.accessibility_text_timer_interval_picker_not_set))
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        centerX = width/2f
        centerY = height/2f

        // Keeps room for whichever sticks out more beyond the ring: the dragged marker's 24 dp or
        // half the ring's stroke.
        radius = min(width, height)/2f - max(selectedLabelRadius, dialPaint.strokeWidth/2f)

        // Puts the arc just inside the ring: its outer stroke edge meets the ring's inner edge.
        selectedTimerIntervalArcRadius = radius - dialPaint.strokeWidth/2f - selectionPaint.strokeWidth/2f
    }

    /**
     * True from a successful ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It changes colors in
     * onDraw and stops performClick from stepping the selection.
     */
    private var dragging = false
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            // A press outside the band returns false, so the view gets no further events of this
            // gesture.
            MotionEvent.ACTION_DOWN -> {
                if (selectAt(event!!.x, event.y))
                    dragging = true
                else
                    return false

                invalidate()
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED)
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // A move outside the band keeps the last selection and skips the redraw.
                    if (selectAt(event!!.x, event.y)) {
                        invalidate()
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED)
                    }
                }
                else
                    return false
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL ->
                if (dragging) {
                    // performClick runs while dragging is still true, so the drag's selection is
                    // reported rather than stepped. The flag is cleared only afterwards.
                    selectAt(event!!.x, event.y)
                    performClick()
                    dragging = false
                    invalidate()
                }
                else
                    return false
            else -> return super.onTouchEvent(event)
        }

        return true
    }

    /**
     * Returns the result of the base click handling. A click outside a drag advances the selection
     * by one and wraps 60 back to 1; no selection goes to 1.
     */
    override fun performClick(): Boolean {
        with(super.performClick()) {
            if (!dragging) {
                selectedInterval =
                    when (selectedInterval) {
                        null,
                        60 ->
                            1
                        else ->
                            selectedInterval!! + 1
                    }
                invalidate()
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED)
            }

            // Only the binding's listener implementation is expected here.
            listener
                ?.let {
                    (it as LayoutMultiClockBindingImpl.IntervalSelectionListener)
                        .value
                        .setMinutes(selectedInterval)
                }

            return this
        }
    }

    private var listener: OnTimerIntervalSelectionChangedListener? = null
    fun setOnTimerIntervalSelectionChangedListener(listener: OnTimerIntervalSelectionChangedListener?) {
        this.listener = listener
    }

    /**
     * A single Rect shared by all instances, used only to measure label heights while building
     * labels.
     */
    companion object {
        @Suppress("PropertyName")
        private val textBounds = Rect()
    }
}
