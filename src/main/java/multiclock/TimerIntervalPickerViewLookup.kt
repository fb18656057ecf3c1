/*
 * Finds the interval picker inside the multi clock view by id on every call, and throws if no such
 * view exists.
 */
package multiclock

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import com.cyvenor.clocktimer.widget.multiclock.TimerIntervalPickerView

class TimerIntervalPickerViewLookup(private val multiClockView: MultiClockView)
  : () -> TimerIntervalPickerView {
  override fun invoke() =
      multiClockView.findViewById<TimerIntervalPickerView>(R.id.intervalPicker)!!
}
