package galtebex

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView
import com.cyvenor.clocktimer.widget.galtebex.TimerCountdownView

/**
 * Looks the countdown view up again on each call; nothing is kept.
 */
class TimerCountdownViewLookup(private val galteBexView: GalteBexView) : () -> TimerCountdownView {
  override fun invoke() = galteBexView.findViewById<TimerCountdownView>(R.id.countdown)!!
}
