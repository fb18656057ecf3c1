/*
 * Draws an analog clock face scaled to fit the view. onSizeChanged takes the center and radius
 * from the view size, and setRadius works out the positions of the twelve hour dots and labels and
 * the sixty tick lines, all relative to the center. onDraw only moves the canvas to the center and
 * draws those cached points, so nothing new is computed per frame. Colors come from styled
 * attributes when the view is built, and some alphas are fixed in code.
 */
package com.cyvenor.clocktimer.widget.multiclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import autostart.Point
import com.cyvenor.clocktimer.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import util.dpToPx

class ClockFaceView
(context: Context, attrs: AttributeSet?)
  : View(context, attrs)
{
  companion object {
    /**
     * A scratch Rect shared by all instances and reused for measuring label text.
     */
    private val textBounds = Rect()
  }

  private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    .apply {
      style = Paint.Style.STROKE
      strokeWidth = dpToPx(this@ClockFaceView, 4)
    }

  private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    .apply { style = Paint.Style.FILL }

  private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    .apply {
      style = Paint.Style.FILL_AND_STROKE
      textSize =
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_SP,
          18f,
          resources.displayMetrics)
    }

  private val hourTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    .apply {
      style = Paint.Style.STROKE
      strokeWidth = dpToPx(this@ClockFaceView, 2)
    }

  private val minuteTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    .apply { style = Paint.Style.STROKE }

  // (dot position, text position, hour label text)
  private var numberLabels: List<Triple<Point, Point, String>> = listOf()

  private var centerX = 0.0f
  private var centerY = 0.0f
  // Used until the first size change calls setRadius.
  private var radius = 138f
  private var tickRadius = 0f

  private val numberOffset = dpToPx(this, 32)
  private val dotRadius = dpToPx(this, 2)
  private val tickInset = dpToPx(this, 12)

  private var tickLines = listOf<kotlin.Pair<Point, Point>>()

  init {
    context.theme
      .obtainStyledAttributes(attrs, R.styleable.ClockFaceView, 0, 0)
      .apply {
        try {
          circlePaint.color = getColor(R.styleable.ClockFaceView_clockFaceBackgroundColor, Color.DKGRAY)
          // Fixed alpha values here replace whatever alpha the styled colors carry, so these
          // paints stay partly transparent.
          circlePaint.alpha = 0b10011001

          dotPaint.color = getColor(R.styleable.ClockFaceView_clockTickDotColor, Color.LTGRAY)

          textPaint.color = getColor(R.styleable.ClockFaceView_clockFaceTextColor, Color.DKGRAY)
          textPaint.alpha = 0xde

          hourTickPaint.color = getColor(R.styleable.ClockFaceView_clockTickHourColor, Color.DKGRAY)
          minuteTickPaint.color = getColor(R.styleable.ClockFaceView_clockTickMinuteColor, Color.LTGRAY)
          minuteTickPaint.alpha = 0xde
        }
        finally {
          recycle()
        }
      }
  }

  private fun setRadius(i: Float) {
    radius = i
    tickRadius = radius - tickInset

    // The offset of -3 puts label 3 at angle 0 on the +x axis. Because screen y points down, label
    // 12 at -90 degrees lands at the top.
    this.numberLabels = (1..12).map { i ->
      val angle = Math.toRadians(30.0 * (i - 3)).toFloat()
      val startPoint = Point(radius * cos(angle), radius * sin(angle))

      val text = "$i"
      val endRadius = radius - numberOffset
      val arcPoint = Point(endRadius * cos(angle), endRadius * sin(angle))
      val textWidth = textPaint.measureText(text)

      textPaint.getTextBounds(text, 0, text.length, textBounds)
      // The baseline is moved down by half the glyph height, and x below is moved left by half the
      // text width, so each label is centered on its point on the arc.
      val textCenterY = arcPoint.y + (textBounds.height() / 2f)

      val endPoint = Point(arcPoint.x - (textWidth / 2f), textCenterY)

      Triple(startPoint, endPoint, text)
    }

    this.tickLines = (0..59).map { i ->
      val angle = Math.toRadians(6.0 * (i - 15)).toFloat()
      Pair(
        Point(tickRadius * cos(angle), tickRadius * sin(angle)),
        Point(radius * cos(angle), radius * sin(angle)))
    }

    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    canvas.translate(centerX, centerY)

    canvas.drawCircle(0f, 0f, radius, circlePaint)

    canvas.drawCircle(0f, 0f, tickRadius, minuteTickPaint)

    // An inner ring drawn inside the hour labels, two label offsets in from the rim.
    canvas.drawCircle(0f, 0f, radius - 2 * numberOffset, minuteTickPaint)

    tickLines.forEachIndexed { i, (start, end) ->
      val paint = if (i % 5 == 0) hourTickPaint else minuteTickPaint
      canvas.drawLine(start.x, start.y, end.x, end.y, paint)
    }

    numberLabels.forEach { (startPoint, endPoint, text) ->
      canvas.drawCircle(startPoint.x, startPoint.y, dotRadius, dotPaint)

      canvas.drawText(
        text,
        endPoint.x,
        endPoint.y,
        textPaint)
    }
  }

  override fun onSizeChanged(
    width: Int,
    height: Int,
    oldWidth: Int,
    oldHeight: Int)
  {
    centerX = width / 2f
    centerY = height / 2f

    val sizeLength = min(width, height).toFloat()
    // The radius is half the shorter side, minus the larger of the dot radius and half the outline
    // stroke. This keeps both the rim dots and the stroked circle inside the view.
    setRadius((sizeLength / 2) - max(dotRadius, circlePaint.strokeWidth / 2))
  }
}
