/*
 * Holds the displayed time. Each real change copies the time fields into the hands view,
 * repositions the hour and minute hands, rotates the second hand and requests a redraw.
 */
package multiclock

import com.cyvenor.clocktimer.widget.multiclock.ClockHandsView
import java.time.LocalTime
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TimeProperty(
    initialValue: LocalTime,
    private val handsView: ClockHandsView
) :
    ObservableProperty<LocalTime>(
        initialValue
    ) {
  override fun beforeChange(
      property: KProperty<*>,
      oldValue: LocalTime,
      newValue: LocalTime
  ): Boolean =
      oldValue != newValue

  override fun afterChange(
      property: KProperty<*>,
      oldValue: LocalTime,
      newValue: LocalTime
  ) {
    with(newValue) {
      handsView.displayHour = hour
      handsView.displayMinute = minute
      handsView.displaySecond = second
      // Dividing nanoseconds by one million gives whole milliseconds, e.g. 250,000,000 becomes
      // 250.
      handsView.displayMilli = nano / 1000000
    }
    // The display fields must be written first, because the hand angles read them.
    handsView.hourHand.updateEndpoint()
    handsView.minuteHand.updateEndpoint()
    // Degrees from three o'clock at 6° per second plus 0.006° per millisecond, e.g. 45.5 s gives
    // 180 + 3 = 183°.
    handsView.secondHand.rotation = 6f * (handsView.displaySecond - 15) + handsView.displayMilli * 6e-3f
    handsView.invalidate()
  }
}
