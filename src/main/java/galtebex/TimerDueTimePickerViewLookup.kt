package galtebex

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView
import com.cyvenor.clocktimer.widget.galtebex.TimerDueTimePickerView

/**
 * Looks the due-time picker up again on each call; nothing is kept.
 */
class TimerDueTimePickerViewLookup(private val galteBexView: GalteBexView)
  : () -> TimerDueTimePickerView {
  override fun invoke() =
      galteBexView.findViewById<TimerDueTimePickerView>(R.id.dueTimePicker)!!
}
