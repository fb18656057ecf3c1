/*
 * Hour hand angle in radians, measured from three o'clock: 30° per hour plus half a degree per
 * minute, so 4:30 gives 30° + 15° = 45°.
 */
package multiclock

import com.cyvenor.clocktimer.widget.multiclock.ClockHandsView

internal class HourHandAngle(private val handsView: ClockHandsView) :
    () -> Float {
  override fun invoke(): Float =
      Math.toRadians((30f * (handsView.displayHour - 3)).toDouble()).toFloat() + // hour
          Math.toRadians((60f * handsView.displayMinute + handsView.displaySecond) // minute
              .times(0.5f / 60f).toDouble()).toFloat()
}
