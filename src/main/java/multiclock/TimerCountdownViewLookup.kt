/*
 * Finds the countdown view inside the multi clock view by id on every call, and throws if it is
 * absent.
 */
package multiclock

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import com.cyvenor.clocktimer.widget.multiclock.TimerCountdownView

class TimerCountdownViewLookup(private val multiClockView: MultiClockView) : () -> TimerCountdownView {
  override fun invoke() = multiClockView.findViewById<TimerCountdownView>(R.id.countdown)!!
}
