package galtebex

import com.cyvenor.clocktimer.R
import com.cyvenor.clocktimer.widget.galtebex.GalteBexView
import com.cyvenor.clocktimer.widget.galtebex.TimerIntervalPickerView

/**
 * Looks the interval picker up again on each call; nothing is kept.
 */
class TimerIntervalPickerViewLookup(private val galteBexView: GalteBexView)
  : () -> TimerIntervalPickerView {
  override fun invoke() =
      galteBexView.findViewById<TimerIntervalPickerView>(R.id.intervalPicker)!!
}
