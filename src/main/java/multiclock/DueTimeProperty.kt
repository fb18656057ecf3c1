/*
 * Holds a nullable due time that starts at null, and redraws the due time picker only when a write
 * changes the value.
 */
package multiclock

import com.cyvenor.clocktimer.widget.multiclock.TimerDueTimePickerView
import java.time.LocalTime
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class DueTimeProperty(private val dueTimePickerView: TimerDueTimePickerView)
  : ObservableProperty<LocalTime?>(null) {
  /**
   * Returning false for an equal value rejects the write, so the invalidate is skipped.
   */
  override fun beforeChange(property: KProperty<*>, oldValue: LocalTime?, newValue: LocalTime?): Boolean =
      oldValue != newValue
  override fun afterChange(property: KProperty<*>, oldValue: LocalTime?, newValue: LocalTime?)
  {
    dueTimePickerView.invalidate()
  }}
