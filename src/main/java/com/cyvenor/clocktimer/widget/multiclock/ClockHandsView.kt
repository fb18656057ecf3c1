/*
 * Draws the hour and minute hands as straight lines out from the view centre, and the second hand
 * as a filled path turned by a canvas rotation. Each Hand stores its end point as length times cos
 * and sin of the angle its angle source returns. onDraw only reads those stored end points; it
 * never recomputes them. onSizeChanged sets the centre and assigns the radius through
 * HandRadiusProperty.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import multiclock.HandRadiusProperty
import multiclock.HourHandAngle
import multiclock.MinuteHandAngle
import multiclock.TimeProperty
import com.cyvenor.clocktimer.R
import java.time.LocalTime
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import util.dpToPx

class ClockHandsView
(context: Context, attrs: AttributeSet?)
  : View(context, attrs)
{
  // The 8 dp square-capped stroke makes the hour hand the thickest line, against 4 dp for the
  // minute hand and 2 dp for the second hand.
  val hourHand =
    Hand(
      0.5f,
      Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
          style = Paint.Style.STROKE
          strokeWidth = dpToPx(this@ClockHandsView, 8)
          strokeCap = Paint.Cap.SQUARE
        },
      HourHandAngle(this))

  val minuteHand =
    Hand(
      0.8f,
      Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
          style = Paint.Style.STROKE
          strokeWidth = dpToPx(this@ClockHandsView, 4)
          strokeCap = Paint.Cap.ROUND
        },
      MinuteHandAngle(this))

  // The second hand has no end point. It is drawn from its path, turned by its rotation in
  // degrees.
  val secondHand =
    Tail(Paint(Paint.ANTI_ALIAS_FLAG)
      .apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = dpToPx(this@ClockHandsView, 2)
      })

  private var centerX = 0.0f
  private var centerY = 0.0f


  var displayTime: LocalTime by
    TimeProperty(LocalTime.MIN, this)

  private var radius: Float by HandRadiusProperty(0.0f, this)

  init {
    context.theme
      .obtainStyledAttributes(attrs, R.styleable.ClockHandsView, 0, 0)
      .apply {
        try {
          hourHand.paint.color = getColor(R.styleable.ClockHandsView_handHourColor, Color.DKGRAY)
          minuteHand.paint.color = getColor(R.styleable.ClockHandsView_handMinuteColor, Color.GRAY)
          secondHand.paint.color = getColor(R.styleable.ClockHandsView_handSecondColor, Color.RED)
        }
        finally {
          recycle()
        }
      }
  }

  override fun onDraw(canvas: Canvas) {
    // Hand end points are computed around the origin, so the origin must sit at the view centre
    // before any line is drawn.
    canvas.translate(centerX, centerY)

    canvas.drawLine(0f, 0f, hourHand.endX, hourHand.endY, hourHand.paint)

    canvas.drawLine(
      0f,
      0f,
      minuteHand.endX,
      minuteHand.endY,
      minuteHand.paint)

    // save/restore keeps the rotation from affecting anything drawn later.
    canvas.save()
    // Canvas.rotate takes degrees, unlike the radians Hand passes to cos and sin.
    canvas.rotate(secondHand.rotation)
    canvas.drawPath(secondHand.path, secondHand.paint)
    canvas.restore()
  }

  override fun onSizeChanged(
    width: Int,
    height: Int,
    oldWidth: Int,
    oldHeight: Int)
  {
    centerX = width / 2f
    centerY = height / 2f

    // The smaller side sets the radius so the hands fit a square inside the view; a 300×200 view
    // gives 100 minus 2 dp.
    val sizeLength = min(width, height).toFloat()
    // Assigned through HandRadiusProperty rather than stored directly.
    radius = (sizeLength / 2) - dpToPx(this, 2)
  }

  class Hand
    (val fraction: Float,
     val paint: Paint,
     private val angleSource: () -> Float)
  {
    var length = 0f
    // length is still 0 here, so the hand collapses to the centre until updateEndpoint runs with a
    // real length.
    var endX = length
    var endY = 0f

    // endX and endY change only here. Run this after length or the angle changes, or onDraw draws
    // the old end point.
    fun updateEndpoint() {
      // Radians, 0 pointing +x; with y pointing down, positive angles turn clockwise. Length 100
      // at π/2 ends at (0, 100), straight down.
      val angle = angleSource.invoke().toDouble()
      endX = length * cos(angle).toFloat()
      endY = length * sin(angle).toFloat()
    }
  }

  // This is an inner class so dpToPx can be given the enclosing view when the insets are computed.
  inner class Tail
    (val paint: Paint)
  {
    val path = Path()

    val scale = 1.0f
    var rotation = 0.0f

    val startInset =
      dpToPx(this@ClockHandsView, 4)

    val endInset =
      dpToPx(this@ClockHandsView, 12)
  }

  var displayHour: Int = 0

  var displayMinute: Int = 0

  var displaySecond: Int = 0

  var displayMilli: Int = 0
}
