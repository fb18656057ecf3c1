/*
 * Minute hand angle in radians from three o'clock: 6° per minute plus 0.1° per second, so minute
 * 30 gives π/2.
 */
package multiclock

import com.cyvenor.clocktimer.widget.multiclock.ClockHandsView

internal class MinuteHandAngle(private val handsView: ClockHandsView) :
    () -> Float {
  override fun invoke(): Float = (handsView.displayMinute - 15) * 6 * 0.017453292f + // minute
      handsView.displaySecond * 0.0017453292f // second
}
