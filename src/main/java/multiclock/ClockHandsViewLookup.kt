/*
 * Finds the clock hands child of the multi clock view by id on every call, and throws if it is
 * absent.
 */
package multiclock

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.ClockHandsView
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView

class ClockHandsViewLookup(private val multiClockView: MultiClockView) : () -> ClockHandsView {
  override fun invoke() = multiClockView.findViewById<ClockHandsView>(R.id.clockHands)!!
}
