/*
 * Observable radius that recomputes the hand lengths and rebuilds the second hand's path whenever
 * it changes.
 */
package multiclock

import android.graphics.Path
import com.cyvenor.clocktimer.widget.multiclock.ClockHandsView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Rescales all three hands to the radius. Writing an equal value is skipped, so nothing is
 * rebuilt.
 */
internal class HandRadiusProperty(
    initialValue: Float,
    private val handsView: ClockHandsView
) :
    ObservableProperty<Float>(
        initialValue
    ) {
  override fun beforeChange(
      property: KProperty<*>,
      oldValue: Float,
      newValue: Float
  ): Boolean =
      oldValue != newValue

  override fun afterChange(
      property: KProperty<*>,
      oldValue: Float,
      newValue: Float
  ) {
    // Each length is the radius times the hand's fraction, e.g. fraction 0.5 at radius 200 gives
    // 100. updateEndpoint then moves the tip.
    handsView.hourHand.apply {
      length =
          fraction * newValue
      updateEndpoint()
    }
    handsView.minuteHand.apply {
      length =
          fraction * newValue
      updateEndpoint()
    }
    handsView.secondHand.apply {
      // For example, scale 0.9, radius 200 and endInset 10 give arrowX 170, the tip distance.
      val arrowX = scale * newValue - endInset
      val arrowY = startInset
      path.apply {
        // Rewinding first keeps repeated resizes from stacking shapes.
        rewind()
        addRect(-0.3f * arrowX, -arrowY / 2f, 0f, arrowY / 2f, Path.Direction.CW)
        addCircle(0f, 0f, startInset, Path.Direction.CW)
        lineTo(arrowX, 0f)
        addCircle(arrowX - 2f * startInset, 0f, startInset, Path.Direction.CW)
      }
    }
  }
}
