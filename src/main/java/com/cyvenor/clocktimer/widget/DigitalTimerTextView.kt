/*
 * Shows a duration as separate hour, minute, second and decisecond text views and speaks it to
 * accessibility services as words. Setting duration splits it into four integer fields whose
 * delegates write the matching label into their text view only when the value changes. Each text
 * view is found lazily by id in the layout inflated in init, so no view is looked up until a field
 * first changes. The accessibility text is built from the same fields, so it always matches what
 * is shown.
 */
package com.cyvenor.clocktimer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvenor.clocktimer.R
import java.time.Duration
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DigitalTimerTextView
(context: Context, attrs: AttributeSet?)
  : LinearLayout(context, attrs)
{
  companion object {
    /**
     * Single-digit labels for deciseconds, whose value only ranges from 0 to 9.
     */
    val digits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
    /**
     * Labels "00" to "99", indexed by value, so the hours cap of 99 keeps the index inside the
     * array.
     */
    val paddedNumbers = Array(100) { it.toString().padStart(2, '0') }
  }

  val hoursTextView: TextView by lazy(HourTextLookup())
  val minutesTextView: TextView by lazy(MinuteTextLookup())
  val secondsTextView: TextView by lazy(SecondTextLookup())
  val decisecondsTextView: TextView by lazy(DecisecondTextLookup())

  // Null is shown as zero. For 3725.4 seconds the fields become hours 1, minutes 62 % 60 = 2,
  // seconds 3725 % 60 = 5 and deciseconds 400 / 100 = 4.
  var duration: Duration? = null
    set(value) {
      field = value
      val value = value ?: Duration.ZERO

      deciseconds = (value.toMillis() % 1000 / 100).toInt()
      seconds = (value.getSeconds() % 60).toInt()
      minutes = (value.toMinutes().toInt() % 60)
      hours = minOf(value.toHours().toInt(), 99)
    }

  private inner class HoursProperty
    : DigitModelProperty(::hoursTextView, paddedNumbers)
  private inner class MinutesProperty
    : DigitModelProperty(::minutesTextView, paddedNumbers)
  private inner class SecondsProperty
    : DigitModelProperty(::secondsTextView, paddedNumbers)
  private inner class DecisecondsProperty
    : DigitModelProperty(::decisecondsTextView, digits)

  private var hours by HoursProperty()
  private var minutes by MinutesProperty()
  private var seconds by SecondsProperty()
  private var deciseconds by DecisecondsProperty()

  init {
    LayoutInflater.from(context).inflate(R.layout.view_digital_timer_text, this, true)
  }

  override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
    super.onInitializeAccessibilityNodeInfo(info)

    // Bit 4 means hours are present, bit 2 minutes and bit 1 seconds. For example, 1 h 0 m 5 s
    // gives 0b101, which picks the hours-and-seconds format.
    var hourMinuteSecondMask = 0;

    val hourDescription =
      if (hours > 0) {
        hourMinuteSecondMask = hourMinuteSecondMask or 0x4
        resources.getQuantityString(R.plurals.accessibility_plural_hours, hours, hours)
      }
      else {
        null
      }

    val minuteDescription =
      if (minutes > 0) {
        hourMinuteSecondMask = hourMinuteSecondMask or 0x2
        resources.getQuantityString(R.plurals.accessibility_plural_minutes, minutes, minutes)
      }
      else {
        null
      }

    val secondDescription =
      if (seconds > 0) {
        hourMinuteSecondMask = hourMinuteSecondMask or 0x1
        resources.getQuantityString(R.plurals.accessibility_plural_seconds, seconds, seconds)
      }
      else {
        null
      }

    // Units that are zero are left out of the spoken text, and an all-zero time gives empty text.
    info.text = when (hourMinuteSecondMask) {
      0b000 -> ""
      0b001 -> resources.getString(R.string.accessibility_format_seconds, secondDescription)
      0b010 -> resources.getString(R.string.accessibility_format_minutes, minuteDescription)
      0b011 -> resources.getString(R.string.accessibility_format_minutes_seconds, minuteDescription, secondDescription)
      0b100 -> resources.getString(R.string.accessibility_format_hours, hourDescription)
      0b101 -> resources.getString(R.string.accessibility_format_hours_seconds, hourDescription, secondDescription)
      0b110 -> resources.getString(R.string.accessibility_format_hours_minutes,  hourDescription, minuteDescription)
      0b111 -> resources.getString(R.string.accessibility_format_hours_minutes_seconds, hourDescription, minuteDescription, secondDescription)
      else -> ""
    }
  }

  // Starts at -1 so the first assigned value always differs and always writes its label into the
  // view.
  private abstract inner class DigitModelProperty
  (val digitLookup: () -> TextView,
   private val labels: Array<String>)
    : ObservableProperty<Int>(-1)
  {
    override fun afterChange(
      property: KProperty<*>,
      oldValue: Int,
      newValue: Int) {
      if (oldValue != newValue) {
        with(digitLookup.invoke()) {
          text = labels[newValue]
        }
      }
    }
  }

  // Runs findViewById on each call. The lazy properties above cache the first result, so it must
  // not run before the layout is inflated.
  private abstract inner class DigitTextLookup
  (private val viewId: Int)
    : () -> TextView
  {
    override fun invoke(): TextView {
      return findViewById<TextView>(viewId)!!
    }
  }

  private inner class HourTextLookup
    : DigitTextLookup(R.id.hours_textview)

  private inner class MinuteTextLookup
    : DigitTextLookup(R.id.minutes_textview)

  private inner class SecondTextLookup
    : DigitTextLookup(R.id.seconds_textview)

  private inner class DecisecondTextLookup
    : DigitTextLookup(R.id.deciseconds_textview)
}
