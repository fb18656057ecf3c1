package galtebex

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.galtebex.ClockHandsView
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView

/**
 * Searches galteBexView's hierarchy on every call; the result is not cached.
 */
class ClockHandsViewLookup(private val galteBexView: GalteBexView) : () -> ClockHandsView {
  override fun invoke() = galteBexView.findViewById<ClockHandsView>(R.id.clockHands)!!
}
