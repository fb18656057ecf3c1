/*
 * Finds the due time picker inside the multi clock view by id on every call, and throws if it is
 * absent.
 */
package multiclock

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.multiclock.MultiClockView
import com.cyvenor.clocktimer.widget.multiclock.TimerDueTimePickerView

class TimerDueTimePickerViewLookup(private val multiClockView: MultiClockView)
  : () -> TimerDueTimePickerView {
  override fun invoke() =
      multiClockView.findViewById<TimerDueTimePickerView>(R.id.dueTimePicker)!!
}
